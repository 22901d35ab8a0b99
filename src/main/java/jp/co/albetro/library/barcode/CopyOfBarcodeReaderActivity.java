/*
 * A barcode-reading camera screen like BarcodeReaderActivity, but it picks one preview size up
 * front and decodes only after a successful focus. onAddedView registers the surface callbacks,
 * opens the camera and computes mPreviewSize from the supported sizes and the display.
 * surfaceChanged applies that size, rotates a landscape preview 90 degrees, starts the preview and
 * starts autofocus. A successful focus requests one frame, which onPreviewFrame decodes upright
 * and then rotated, and it either passes the text to onScanedBarcode or retries after 500 ms.
 * onPreviewFrame reads the frame layout from mPreviewSize, so that value must be the one
 * surfaceChanged applied.
 */
package jp.co.albetro.library.barcode;

import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseActivity;

public class CopyOfBarcodeReaderActivity extends BaseActivity implements SurfaceHolder.Callback, AutoFocusCallback, PreviewCallback{
	private static final int MIN_PREVIEW_PIXELS = 470 * 320;// ある程度の大きさがないと、読み取り精度が劣化するらしい
	/**
	 * Upper bound of 921,600 pixels; together with the minimum of 150,400, sizes outside this band
	 * are skipped in the search.
	 */
	private static final int MAX_PREVIEW_PIXELS = 1280 * 720;

	private Camera mCamera;
	private SurfaceView mSurfaceView;
	/**
	 * Chosen once in setPreviewSize and kept when surfaceCreated reopens the camera; used both to
	 * configure the camera and to interpret frames.
	 */
	private Point mPreviewSize;

	@Override
	public View getContentView() throws Exception{
		return getViewLayoutInflater(R.layout.barcode_reader);
	}
	
	@Override
	public void onAddedView(){
		super.onAddedView();
		initCamera();
		mCamera = Camera.open();
		// Must follow Camera.open(), because setPreviewSize reads the camera's parameters and
		// surfaceChanged later relies on mPreviewSize.
		setPreviewSize();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The camera is released here and when the surface goes away; nulling it makes late
		// callbacks skip it.
		if (mCamera!=null){
			mCamera.release();
			mCamera = null;
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try{
			// 面が消えたとき(背景へ回ったとき)に解放したカメラを開き直す
			if (mCamera==null){
				mCamera = Camera.open();
			}
			if (mCamera!=null){
				mCamera.setPreviewDisplay(holder);
			}
		}catch(IOException exception){
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera!=null){
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPreviewSize(mPreviewSize.x, mPreviewSize.y);
			mCamera.setParameters(parameters);
			
			// 横長のプレビューサイズなら表示を90度回転する
			if (mPreviewSize.x > mPreviewSize.y) {
				mCamera.setDisplayOrientation(90);
			}
			
			startPreview();
			
			// オートフォーカスの設定
			scanBarcode();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// プレビュー停止
		stopPreview();
		// 画面が背景へ回ると面が消えるので、カメラを解放して他のアプリが使えるようにする
		if (mCamera!=null){
			mCamera.release();
			mCamera = null;
		}
	}

	private void initCamera(){
		mSurfaceView = (SurfaceView)findViewById(R.id.preview);
		mSurfaceView.getHolder().addCallback(this);
	}
	
	public void startPreview(){
		if (mCamera!=null){
			mCamera.startPreview();
		}
	}
	
	public void stopPreview(){
		if (mCamera!=null){
			mCamera.stopPreview();
		}
	}
	
	/**
	 * Largest sizes are tried first. A size matching the display's long and short sides is taken
	 * at once; otherwise the size whose landscape ratio is closest to the display's wins, else the
	 * camera's current preview size. Any exception leaves mPreviewSize unchanged.
	 */
	private void setPreviewSize(){
		try{
			/*
			 * 最適なプレビュー画面を設定する
			 */
			
			Camera.Parameters parameters = mCamera.getParameters();
			
			// カメラがサポートしているプレビューサイズを取得
			List<Size> supportSize = parameters.getSupportedPreviewSizes();
			
			// 大きい順に並び替え
			List<Size> sortedSize = new ArrayList<Size>(supportSize);
			Collections.sort(sortedSize, new Comparator<Size>() {
				@Override
				public int compare(Size o1, Size o2) {
					int pixels1 = o1.width * o1.height;
					int pixels2 = o2.width * o2.height;
					// Returns -1 when o1 has more pixels, so larger sizes sort first. Only a
					// strictly smaller ratio difference replaces the pick, so of two equally close
					// sizes the larger is kept.
					return pixels2 < pixels1 ? -1 : (pixels2 > pixels1 ? 1 : 0);
				}
			});
			
			// 適当なプレビューサイズを設定
			WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// Display sides are put in landscape form to compare with the flipped camera sizes,
			// e.g. a 1080x1920 portrait screen gives 1920 and 1080.
			int displayWidth = Math.max(display.getWidth(), display.getHeight());// 横向きであれば横幅、縦向きなら縦幅
			int displayHeight = Math.min(display.getWidth(), display.getHeight());// 横向きであれば縦幅、縦向きなら横幅
			float displayRatio =  (float) displayWidth / displayHeight;
			Point cameraResolution = null;
			float ratioDiff = Float.POSITIVE_INFINITY;
			
			for (Camera.Size resolution : sortedSize) {
				int cameraResolutionWidth = resolution.width;
				int cameraResolutionHeight = resolution.height;
				int cameraResolutionPixels = cameraResolutionWidth * cameraResolutionHeight;
				// E.g. 1920x1080 = 2,073,600 pixels is above the maximum and 320x240 = 76,800 is
				// below the minimum, so neither is considered.
				if (cameraResolutionPixels < MIN_PREVIEW_PIXELS || cameraResolutionPixels > MAX_PREVIEW_PIXELS) {
					continue;
				}
				// 横長の状態に正規化
				boolean isCandidatePortrait = cameraResolutionWidth < cameraResolutionHeight;
				int maybeFlippedWidth = isCandidatePortrait ? cameraResolutionHeight : cameraResolutionWidth;
				int maybeFlippedHeight = isCandidatePortrait ? cameraResolutionWidth : cameraResolutionHeight;
				// Stores the size as the camera listed it, not the flipped one, since it is passed
				// back to Parameters.setPreviewSize.
				if (maybeFlippedWidth == displayWidth && maybeFlippedHeight == displayHeight) {
					mPreviewSize = new Point(cameraResolutionWidth, cameraResolutionHeight);
					return;
				}
				// カメラのアスペクト比と画面のアスペクト比との差の絶対値を求める
				float aspectRatio = (float) maybeFlippedWidth / maybeFlippedHeight;
				// E.g. a 1920x1080 display has ratio 1.778; 1280x720 gives a difference of 0 and
				// 1280x960 gives 0.444, so 1280x720 is kept.
				float newDiff = Math.abs(aspectRatio - displayRatio);
				if (newDiff < ratioDiff) {
					cameraResolution = new Point(cameraResolutionWidth, cameraResolutionHeight);
					ratioDiff = newDiff;
				}
			}
			// No size passed the filter, so the camera's current preview size is used, which may
			// lie outside the pixel band.
			if (cameraResolution==null){
				Camera.Size defaultSize = parameters.getPreviewSize();
				cameraResolution = new Point(defaultSize.width, defaultSize.height);
			}
			mPreviewSize = cameraResolution;
		}catch(Exception e){
		}
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		int previewWidth = mPreviewSize.x;
		int previewHeight = mPreviewSize.y;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight, 0, 0, previewWidth, previewHeight, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		MultiFormatReader reader = new MultiFormatReader();
		Result result = null;
		
		try {
			result = reader.decode(bitmap);
			onScanedBarcode(result.getText());
		} catch (ReaderException re) {
			try {
				// Same clockwise rotation as in BarcodeReaderActivity: pixel (x, y) moves to row
				// x, column previewHeight-1-y, giving an image previewHeight pixels wide.
				byte[] buf = new byte[data.length];
				for(int y=0; y < previewHeight; y++) {
					for(int x = 0; x < previewWidth; x++) {
						buf[x * previewHeight + previewHeight - y - 1] = data[x + y * previewWidth];
					}
				}
				// 横長・縦置き(横撮り/縦向き)ユーザー用
				source = new PlanarYUVLuminanceSource(buf, previewHeight, previewWidth, 0, 0, previewHeight, previewWidth, false);
				bitmap = new BinaryBitmap(new HybridBinarizer(source));
				reader.reset();
				result = reader.decode(bitmap);
				onScanedBarcode(result.getText());
			} catch (Exception e){
				// バーコードを読み取れなかったら500ミリ秒後に再チェック
				mHandler.postDelayed(run, 500);
			}
		}
	}

	/**
	 * A failed focus posts no retry, so the cycle stops until the next touch.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// フォーカスに成功したら次のフレームでデコードを試みる
		if (success) {
			mCamera.setOneShotPreviewCallback(this);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCamera!=null){
			if (event.getAction()==MotionEvent.ACTION_DOWN){
				// A press is the only way to restart after a failed focus or a successful read.
				scanBarcode();
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Posted by onPreviewFrame 500 ms after a failed decode; any exception thrown when it fires is
	 * swallowed.
	 */
	private Runnable run = new Runnable() {
		public void run() {
			try {
				scanBarcode();
			} catch(Exception e) {
			}
		}
	};
	
	// バーコードをスキャンします
	public void scanBarcode() {
		try {
			// With a null or released camera the exception is swallowed and no scan starts.
			mCamera.autoFocus(this);
		} catch (Exception e) {
		}
	}
	
	// バーコード読取完了
	public void onScanedBarcode(String result){
	}
}
