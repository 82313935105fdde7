package net.evnotec.tools.AI.ui.chat

import android.content.Context
import net.evnotec.tools.AI.ui.points.AIPointsDetailActivity

// 打开积分明细
fun OpenPointsDetailAction(context: Context): () -> Unit = {
    context.startActivity(AIPointsDetailActivity.createIntent(context))
}
