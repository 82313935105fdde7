package resources

import android.content.Context
import com.umeng.analytics.MobclickAgent

/** Records a usage event with its value through the analytics agent. */
fun Context.mLogEvent(event: String, value: String) = MobclickAgent.onEvent(this, event, value)
