/*
 * Runs document skew work in two modes: detection finds the four corners of a document in an
 * image, and correction straightens the image using four given corners. Each public call first
 * runs an init step on the calling thread. That step turns the MLFrame into a DscFrameParcel and
 * stores the preview bitmap's width and height, plus the corner list for correction, in instance
 * fields. validityCheck then reads those fields, and only if it passes is the parcel sent to
 * DocumentSkewCorrectionClient.detect2, whose reply is mapped by convertToDetect or
 * convertToCorrection.
 */
package com.huawei.hms.mlsdk.dsc;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.dsc.common.DscFrameParcel;
import com.huawei.hms.mlkit.dsc.common.DscOptionsParcel;
import com.huawei.hms.mlkit.dsc.common.DscParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dsc.skew.DocumentSkewCorrectionClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Defines a document skew correction analyzer.
 */
@KeepOriginal
public class MLDocumentSkewCorrectionAnalyzer extends MLAnalyzer<MLDocumentSkewDetectResult> {

    private static final String TAG = MLDocumentSkewCorrectionAnalyzer.class.getSimpleName();

    // AppSettingHolder为key, 分析器实例为value
    private static Map<AppSettingHolder<MLDocumentSkewCorrectionAnalyzerSetting>, MLDocumentSkewCorrectionAnalyzer>
        localDocumentSkewCorrectionMap = new HashMap<>();

    // SDK模块版本信息的键
    private static final String SDK_MODULE_VERSION_KEY_SRC =
        "com.huawei.hms.client.service.name:ml-computer-vision";

    private static final String SDK_MODULE_NAME = "ml-computer-vision-documentskew:";

    // 坐标点的个数
    private static final int COORDINATE_SIZE = 4;

    // 点的坐标位置
    private static final int COORDINATE_FIRST_INDEX = 0;

    private static final int COORDINATE_SECOND_INDEX = 1;

    private static final int COORDINATE_THIRD_INDEX = 2;

    private static final int COORDINATE_FOURTH_INDEX = 3;

    // 检测输入图片大小最小值
    private static final int IMAGE_MIN_SIZE = 100;

    // 检测输入图片大小最大值
    private static final int IMAGE_MAX_SIZE = 10000;

    // app
    private MLApplication app;

    // 配置
    private MLDocumentSkewCorrectionAnalyzerSetting setting;

    // 传入的四个点的坐标信息
    private List<Point> coordinates;

    // 是否调用过检测接口
    private boolean isBothCall;

    // 图片宽度
    private int width;

    // 图片高度
    private int height;

    /**
     * Width and height start at 0, which is below IMAGE_MIN_SIZE, so validityCheck fails until an
     * init step has measured a bitmap; isBothCall starts false, so corner bounds are checked for
     * correction.
     */
    private MLDocumentSkewCorrectionAnalyzer(MLApplication app, MLDocumentSkewCorrectionAnalyzerSetting setting) {
        this.app = app;
        this.setting = setting;
        this.isBothCall = false;
        this.width = 0;
        this.height = 0;
    }

    /**
     * 初始化接口SDK，并获取一个分析器实例
     *
     * @param app 中心的句柄
     * @param setting 分析器的配置参数
     * @return 返回一个实例
     */
    public static synchronized MLDocumentSkewCorrectionAnalyzer create(MLApplication app, MLDocumentSkewCorrectionAnalyzerSetting setting) {
        AppSettingHolder<MLDocumentSkewCorrectionAnalyzerSetting> settingHolder = null;
        MLDocumentSkewCorrectionAnalyzer analyzer = null;

        // Analyzers are cached by the pair of application unique key and setting, so a repeated
        // call with an equal holder returns the same analyzer, including its per-call fields; the
        // method is synchronized so lookup and put on the shared HashMap do not interleave.
        settingHolder = AppSettingHolder.create(app.getUniqueKey(), setting);
        analyzer = localDocumentSkewCorrectionMap.get(settingHolder);
        if (analyzer == null) {
            analyzer = new MLDocumentSkewCorrectionAnalyzer(app, setting);
            localDocumentSkewCorrectionMap.put(settingHolder, analyzer);
        }

        // Prepare and initialize2 run on every call, a cache hit included, so the client is set up
        // again each time an analyzer is requested.
        DocumentSkewCorrectionClient.getInstance().prepare(app.getAppContext());

        Bundle bundle = app.toBundle();
        // The module entry is added only to the bundle given to initialize2; the later detect2
        // calls build fresh bundles without it.
        bundle.putString(SDK_MODULE_VERSION_KEY_SRC, SDK_MODULE_NAME + "3.11.0.301");
        DscOptionsParcel options = new DscOptionsParcel(bundle);

        int result = DocumentSkewCorrectionClient.getInstance().initialize2(options);
        // A negative init result is only logged; the analyzer is still returned and later calls
        // still go to detect2.
        if (result < 0) {
            SmartLog.w(TAG, "Initial failed.");
        }
        return analyzer;
    }

    /**
     * 同步文档检测接口
     *
     * @param frame 输入图像
     * @return 检测结果
     */
    @Override
    public SparseArray<MLDocumentSkewDetectResult> analyseFrame(MLFrame frame) {
        // The parcel is built before the check because the init step is what records the bitmap
        // size; the single result, error or corners, is always stored under key 0.
        DscFrameParcel parcel = detectInit(frame);
        SparseArray<MLDocumentSkewDetectResult> sparseArray = new SparseArray<>();
        int validity = validityCheck(true);
        if (validity != MLDocumentSkewCorrectionConstant.SUCCESS) {
            sparseArray.put(0,
                new MLDocumentSkewDetectResult(validity));
            return sparseArray;
        }

        Bundle bundle = app.toBundle();
        DscOptionsParcel options = new DscOptionsParcel(app.toBundle());
        // The same detect2 call serves correction; what differs is the parcel, whose textDetect
        // flag and corner points are set by mlFrameToFrameParcel.
        DscParcel dscParcel = DocumentSkewCorrectionClient.getInstance().detect2(app.getAppContext(), bundle, parcel, options);
        MLDocumentSkewDetectResult result = convertToDetect(dscParcel);
        sparseArray.put(0, result);
        return sparseArray;
    }

    /**
     * 调用异步文档矫正接口
     *
     * @param frame 输入图像
     * @param coordinateInput 四个顶点信息
     * @return 返回一个图片
     */
    public Task<MLDocumentSkewCorrectionResult> asyncDocumentSkewCorrect(MLFrame frame,
        MLDocumentSkewCorrectionCoordinateInput coordinateInput) {
        // correctInit runs on the caller's thread, so a null frame or a bad coordinate list throws
        // IllegalArgumentException here instead of failing the returned Task.
        final DscFrameParcel frameParcel = correctInit(frame, coordinateInput);
        return Tasks.callInBackground(new Callable<MLDocumentSkewCorrectionResult>() {
            @Override
            public MLDocumentSkewCorrectionResult call() throws Exception {
                // This runs in the background and reads width, height, coordinates and isBothCall
                // from the instance, so it sees whatever the most recent init call on this
                // analyzer left there.
                int validity = validityCheck(false);
                if (validity != MLDocumentSkewCorrectionConstant.SUCCESS) {
                    return new MLDocumentSkewCorrectionResult(validity);
                }

                Bundle bundle = app.toBundle();
                DscOptionsParcel options = new DscOptionsParcel(bundle);
                DscParcel dscParcel = DocumentSkewCorrectionClient.getInstance().detect2(app.getAppContext(), bundle,
                    frameParcel, options);
                return convertToCorrection(dscParcel);
            }
        });
    }

    /**
     * 异步文档检测接口
     *
     * @param frame 输入图像
     * @return 返回一个validity, 四个顶点信息
     */
    public Task<MLDocumentSkewDetectResult> asyncDocumentSkewDetect(MLFrame frame) {
        // A null frame still throws at once from detectInit, before any Task is created.
        final DscFrameParcel parcel = detectInit(frame);
        return Tasks.callInBackground(new Callable<MLDocumentSkewDetectResult>() {
            @Override
            public MLDocumentSkewDetectResult call() throws Exception {
                int validity = validityCheck(true);
                if (validity != MLDocumentSkewCorrectionConstant.SUCCESS) {
                    return new MLDocumentSkewDetectResult(validity);
                }

                Bundle bundle = app.toBundle();
                DscOptionsParcel options = new DscOptionsParcel(bundle);
                DscParcel dscParcel = DocumentSkewCorrectionClient.getInstance().detect2(app.getAppContext(), bundle,
                    parcel, options);
                return convertToDetect(dscParcel);
            }
        });
    }

    /**
     * 结束分析器并回收分析器资源。
     *
     * @throws IOException IO异常
     */
    public void stop() throws IOException {
        // The instance stays in the static cache, so a later create with the same key returns this
        // analyzer and calls initialize2 again.
        DocumentSkewCorrectionClient.getInstance().release2(app.getAppContext());
    }

    /**
     * 同步文档矫正接口
     *
     * @param frame 原始输入图像
     * @param coordinateInput 四个顶点信息
     * @return 图像
     */
    public SparseArray<MLDocumentSkewCorrectionResult> syncDocumentSkewCorrect(MLFrame frame,
        MLDocumentSkewCorrectionCoordinateInput coordinateInput) {
        DscFrameParcel parcel = correctInit(frame, coordinateInput);
        SparseArray<MLDocumentSkewCorrectionResult> sparseArray = new SparseArray<>();
        final int validity = validityCheck(false);
        if (validity != MLDocumentSkewCorrectionConstant.SUCCESS) {
            sparseArray.put(0,
                new MLDocumentSkewCorrectionResult(validity));
            return sparseArray;
        }

        Bundle bundle = app.toBundle();
        DscOptionsParcel options = new DscOptionsParcel(app.toBundle());
        DscParcel dscParcel = DocumentSkewCorrectionClient.getInstance().detect2(app.getAppContext(), bundle, parcel, options);
        MLDocumentSkewCorrectionResult result = convertToCorrection(dscParcel);
        sparseArray.put(0, result);
        return sparseArray;
    }

    /**
     * Width and height are reset to 0 before measuring, so a frame without a preview bitmap fails
     * the size check instead of reusing the previous call's size.
     */
    private DscFrameParcel correctInit(MLFrame frame, MLDocumentSkewCorrectionCoordinateInput coordinateInput) {
        DscFrameParcel parcel;
        MLFrame convertedMlFrame;
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        // isError rejects null input, a null list, a list whose size is not four, or any null
        // point; a default empty input, size 0, fails here.
        if (isError(coordinateInput)) {
            throw new IllegalArgumentException("The coordinate data is invalid.");
        }

        frame.initialize();
        convertedMlFrame = frame.getFrame(true, false);
        this.width = 0;
        this.height = 0;
        this.coordinates = coordinateInput.getPoints();

        Bitmap bitmap = convertedMlFrame.getPreviewBitmap();
        if (bitmap != null) {
            this.height = bitmap.getHeight();
            this.width = bitmap.getWidth();
        }
        parcel = mlFrameToFrameParcel(false, convertedMlFrame, coordinateInput);
        return parcel;
    }

    /**
     * Sets isBothCall, which no method of this class sets back to false, so after the first
     * detection on this instance later corrections skip the corner bounds check in validityCheck.
     */
    private DscFrameParcel detectInit(MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }

        frame.initialize();
        MLFrame convertedMlFrame = frame.getFrame(true, false);
        this.width = 0;
        this.height = 0;
        this.isBothCall = true;

        Bitmap bitmap = convertedMlFrame.getPreviewBitmap();
        if (bitmap != null) {
            this.height = bitmap.getHeight();
            this.width = bitmap.getWidth();
        }
        // A fresh empty coordinate input is enough because with isOnlyDetect true
        // mlFrameToFrameParcel never reads the points.
        DscFrameParcel parcel = mlFrameToFrameParcel(true, convertedMlFrame, new MLDocumentSkewCorrectionCoordinateInput());
        return parcel;
    }

    /**
     * Success (0) returns the corrected bitmap from the parcel; any other code becomes
     * CORRECTION_FAILED (2) with a null bitmap, and the real code reaches only the log.
     */
    private static MLDocumentSkewCorrectionResult convertToCorrection(DscParcel dscParcel) {
        int resultCode = dscParcel.getResultCode();
        if (resultCode == MLDocumentSkewCorrectionConstant.SUCCESS) {
            SmartLog.i(TAG, "document skew correction is successful.");
            MLDocumentSkewCorrectionResult result =
                new MLDocumentSkewCorrectionResult(resultCode, dscParcel.getBitmap());
            return result;
        } else {
            SmartLog.e(TAG, "Failed resultCode = " + resultCode);
            return new MLDocumentSkewCorrectionResult(MLDocumentSkewCorrectionConstant.CORRECTION_FAILED);
        }
    }

    /**
     * Success copies the four corners from the parcel; any other code becomes DETECT_FAILED (1)
     * with all four corners null.
     */
    private static MLDocumentSkewDetectResult convertToDetect(DscParcel dscParcel) {
        int resultCode = dscParcel.getResultCode();
        if (resultCode == MLDocumentSkewCorrectionConstant.SUCCESS) {
            SmartLog.i(TAG, "document skew detect is successful, resultCode = " + resultCode);
            MLDocumentSkewDetectResult result =
                new MLDocumentSkewDetectResult(resultCode, dscParcel.getLeftTop(), dscParcel.getRightTop(),
                    dscParcel.getLeftBottom(), dscParcel.getRightBottom());
            return result;
        } else {
            SmartLog.e(TAG, "Failed resultCode = " + resultCode);
            return new MLDocumentSkewDetectResult(MLDocumentSkewCorrectionConstant.DETECT_FAILED);
        }
    }

    /**
     * Returns SUCCESS (0) or IMAGE_DATA_ERROR (3); both sides must lie in 100..10000 inclusive, so
     * 100 x 10000 passes while 99 x 500, or a missing bitmap left at 0 x 0, fails.
     */
    private int validityCheck(boolean isOnlyDetect) {
        if (this.width < IMAGE_MIN_SIZE || this.width > IMAGE_MAX_SIZE ||
            this.height < IMAGE_MIN_SIZE || this.height > IMAGE_MAX_SIZE) {
            SmartLog.e(TAG, "validity check Failed! width = " + this.width + ", height = "
                + this.height + ", isBothCall = " + this.isBothCall);
            return MLDocumentSkewCorrectionConstant.IMAGE_DATA_ERROR;
        }

        // 未调用过检测接口时才校验传入的顶点
        if (!this.isBothCall && !isOnlyDetect) {
            // Each point needs 0 <= x <= width and 0 <= y <= height, edges included; for a 640 x
            // 480 image, (640, 480) passes and (641, 0) fails.
            for (Point point : coordinates) {
                if (point.x < 0 || point.x > this.width || point.y < 0 || point.y > this.height) {
                    SmartLog.e(TAG, "invalid point! x = " + point.x + ", y = " + point.y);
                    return MLDocumentSkewCorrectionConstant.IMAGE_DATA_ERROR;
                }
            }
        }
        return MLDocumentSkewCorrectionConstant.SUCCESS;
    }

    /**
     * The parcel's width and height come from the frame property, not from the bitmap read here.
     */
    private DscFrameParcel mlFrameToFrameParcel(boolean isOnlyDetect, MLFrame frame,
        MLDocumentSkewCorrectionCoordinateInput coordinateInput) {
        Bitmap bitmap;
        DscFrameParcel parcel = new DscFrameParcel();
        MLFrame.Property frameProperty = frame.acquireProperty();

        bitmap = frame.readBitmap();
        if (bitmap != null) {
            int byteWidth = bitmap.getWidth();
            int byteHeight = bitmap.getHeight();
            int byteCount = bitmap.getByteCount();
            // A byte count other than width x height x 4 means the bitmap is not 4 bytes per
            // pixel, for example a 200 x 100 RGB_565 bitmap holds 40000 bytes instead of 80000, so
            // it is copied to ARGB_8888.
            boolean byteError = byteCount != (byteWidth * byteHeight * 4);
            if (byteError) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            // Bitmap.copy returns null when the copy cannot be made, and that case throws rather
            // than sending the parcel on.
            if (bitmap == null) {
                throw new IllegalArgumentException("The bitmap copy could not be made.");
            }
            parcel.setBitmap(bitmap);
        }
        if (!isOnlyDetect) {
            List<Point> points = coordinateInput.getPoints();
            // Input order is clockwise from the top left (0 left top, 1 right top, 2 right bottom,
            // 3 left bottom), which is why index 3 goes to leftBottom and index 2 to rightBottom.
            parcel.setLeftTop(points.get(COORDINATE_FIRST_INDEX));
            parcel.setRightTop(points.get(COORDINATE_SECOND_INDEX));
            parcel.setLeftBottom(points.get(COORDINATE_FOURTH_INDEX));
            parcel.setRightBottom(points.get(COORDINATE_THIRD_INDEX));
        }
        parcel.setTextDetect(isOnlyDetect);
        parcel.setWidth(frameProperty.getWidth());
        parcel.setHeight(frameProperty.getHeight());
        return parcel;
    }

    /**
     * Checks only the shape of the input; whether the points lie inside the image is left to
     * validityCheck.
     */
    private boolean isError(MLDocumentSkewCorrectionCoordinateInput coordinateInput) {
        return coordinateInput == null ||
            coordinateInput.getPoints() == null ||
            coordinateInput.getPoints().size() != COORDINATE_SIZE ||
            coordinateInput.getPoints().get(COORDINATE_FIRST_INDEX) == null ||
            coordinateInput.getPoints().get(COORDINATE_SECOND_INDEX) == null ||
            coordinateInput.getPoints().get(COORDINATE_THIRD_INDEX) == null ||
            coordinateInput.getPoints().get(COORDINATE_FOURTH_INDEX) == null;
    }
}
