/*
 * Scans QR codes from the camera preview and opens AddFriendDetailActivity with the decoded text
 * as both username and nickname. The camera is opened in onResume and released in onPause. The
 * preview starts once the surface is created. Each preview frame then goes through a ZXing
 * QRCodeReader until one decodes; frame delivery then stops and this screen finishes. If no camera
 * can be opened, a toast is shown and the screen closes.
 */
package com.cysanix.oxylos.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.activity.AddFriendDetailActivity;
import com.cysanix.oxylos.activity.BaseFragmentActivity;
import com.cysanix.oxylos.utils.ToastUtils;

/**
 * 扫一扫：后置摄像头预览，逐帧识别二维码，二维码内容即用户名，打开其资料页
 */
public class CaptureActivity extends BaseFragmentActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Null while paused or when opening failed; onPause and onResume manage it.
     */
    private Camera camera;
    /**
     * One reader is shared by all frames and reset after each attempt, decoded or not.
     */
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected int getResourcesId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() opens the first back-facing camera. It throws when the camera is
            // unavailable, which is only logged here, and returns null when there is none.
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (camera == null) {
            ToastUtils.showToast(mContext, R.string.no_camera);
            finish();
            // Returning here skips registering the frame callback on a missing camera.
            return;
        }
        camera.setPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The frame callback is cleared before release, so no further frames reach this
            // activity from a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Relies on onResume having opened the camera. Any failure, including a null camera,
            // is only logged and leaves the preview blank.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 预览帧为 NV21，取亮度部分识别；识别不到就继续等下一帧，识别到后不再处理后面的帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Reads the full frame from (0, 0) at the preview size with no crop or mirroring, using
        // the luminance plane at the start of the NV21 buffer.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // A frame with no readable code throws; returning simply waits for the next frame.
            return;
        } finally {
            // Runs on both paths so state from one attempt does not carry into the next frame.
            reader.reset();
        }
        // Stops further frames at once, so a later frame cannot decode again and start a second
        // profile screen.
        camera.setPreviewCallback(null);
        Intent intent = new Intent(mContext, AddFriendDetailActivity.class);
        intent.putExtra("username", result.getText());
        intent.putExtra("nickname", result.getText());
        startActivity(intent);
        finish();
    }
}
