package app.image2;

import android.graphics.Bitmap;

import net.evnotec.tools.vo.HmsText;

/** Bitmap OCR 策略接口。 */
public interface BitmapRecognizer {

    /** 将 [bitmap] 识别为 [HmsText]。 */
    HmsText recognize(Bitmap bitmap);

    /** 释放底层 OCR 资源。 */
    void release();

    /** 当前策略是否可用。 */
    boolean isAvailable();

    /** 当前策略对应的 OCR 引擎类型。 */
    OcrEngineType getRecognizer();
}
