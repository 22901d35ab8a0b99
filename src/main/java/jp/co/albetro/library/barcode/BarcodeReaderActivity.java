/*
 * Shows a camera preview on a SurfaceView and reads barcodes from it with ZXing in a repeating
 * cycle. onAddedView registers the surface callbacks and opens the camera. surfaceCreated attaches
 * the preview display, and surfaceChanged sizes it, starts the preview and calls scanBarcode.
 * scanBarcode starts autofocus, onAutoFocus asks for one preview frame, and onPreviewFrame tries
 * to decode it upright and then rotated; it passes the text to onScanedBarcode or posts a retry of
 * scanBarcode after 500 ms. A touch down also starts the cycle, and mCamera is shared by all of
 * these until it is released and nulled.
 */
package jp.co.albetro.library.barcode;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

import jp.co.albetro.library.R;
import jp.co.albetro.library.base.BaseActivity;

public class BarcodeReaderActivity extends BaseActivity implements SurfaceHolder.Callback, AutoFocusCallback, PreviewCallback{
	private Camera mCamera;
	private SurfaceView mSurfaceView;
	
	@Override
	public View getContentView() throws Exception{
		return getViewLayoutInflater(R.layout.barcode_reader);
	}
	
	@Override
	public void onAddedView(){
		super.onAddedView();
		initCamera();
		// Camera.open() returns the first back-facing camera, or null when there is none; the
		// three surface callbacks check mCamera for null before using it.
		mCamera = Camera.open();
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
			// Parameters are set before startPreview, and autofocus is started only after that,
			// because autofocus needs a running preview.
			setPreviewSize();
			startPreview();
			scanBarcode();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopPreview();
		// 画面が背景へ回ると面が消えるので、カメラを解放して他のアプリが使えるようにする
		if (mCamera!=null){
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Must run after the layout is in place, since it looks up R.id.preview; registering this
	 * activity is what routes the surface callbacks here.
	 */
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
	 * Fits the SurfaceView to the smallest supported picture size, sets that picture size, picks
	 * the largest preview size of exactly the same ratio and rotates the display for landscape
	 * sizes. Any exception ends the method where it occurs, so mCamera.setParameters is skipped;
	 * an empty picture-size list also ends it this way.
	 */
	private void setPreviewSize(){
		try{
			if (mCamera==null) return;
			int previewWidth = mSurfaceView.getWidth();
			int previewHeight = mSurfaceView.getHeight();
			// Makes previewWidth the short side, e.g. a 1920x1080 view becomes 1080 wide and 1920
			// high.
			if (previewWidth >= previewHeight){
				int temp = previewWidth;
				previewWidth = previewHeight;
				previewHeight = temp;
			}
			Camera.Parameters param = mCamera.getParameters();
			// カメラ設定
			Size setSize = null;
			{
				List<Size> list = param.getSupportedPictureSizes();
				if (list!=null){
					for (Size s:list){
						int saveWidth = s.width;
						int saveHeight = s.height;
						if (s.width < s.height){
							saveWidth = s.height;
							saveHeight = s.width;
						}
						// 今設定保持にある比較ができなければ自身を設定保持
						if (setSize==null){
							setSize = s;
							continue;
						}
						int setWidth = setSize.width;
						int setHeight = setSize.height;
						// 小さければ設定保持
						if (s.width * s.height <= setWidth * setHeight){
							setSize = s;
						}
					}
					// Puts the chosen size in portrait form (w short, h long) to match the view
					// sizes.
					int w = setSize.width;
					int h = setSize.height;
					if (w > h){
						w = setSize.height;
						h = setSize.width;
					}
					ViewGroup.LayoutParams layout = mSurfaceView.getLayoutParams();
					// Fits the picture ratio inside the view, e.g. picture 640x480 gives w=480 and
					// h=640, ratio 1.33. A 1080x1920 view has ratio 1.78, so the width stays 1080
					// and the height becomes 640*1080/480 = 1440. A picture taller than the view
					// keeps the view height and narrows the width instead.
					if ((float)h / (float)w <= (float)previewHeight / (float)previewWidth) {
						layout.width = previewWidth;
						layout.height = h * previewWidth / w;
					}
					else {
						layout.width = w * previewHeight / h;
						layout.height = previewHeight;
					}
					mSurfaceView.setLayoutParams(layout);
					param.setPictureSize(setSize.width, setSize.height);
				}
			}
			// プレビュー設定
			{
				int setWidth = previewWidth;
				int setHeight = previewHeight;
				List<Size> list = param.getSupportedPreviewSizes();
				if (list!=null) {
					if (setSize!=null) {
						setWidth = setSize.width;
						setHeight = setSize.height;
						if (setWidth >= setHeight) {
							setWidth = setSize.height;
							setHeight = setSize.width;
						}
					}
					// Target short/long ratio, e.g. 480/640 = 0.75; with no picture size it falls
					// back to the view's own ratio.
					float getPer = (float)setWidth / (float)setHeight;
					for (Size s:list){
						int saveWidth = s.width;
						int saveHeight = s.height;
						if (saveWidth >= saveHeight){
							saveWidth = s.height;
							saveHeight = s.width;
						}
						int saveMal = saveWidth * saveHeight;
						// Only preview sizes whose short/long ratio equals the target exactly as a
						// float count. The current preview size is reread on each pass, and a
						// candidate at least as large in area replaces it, so the largest matching
						// size ends up set.
						if (getPer == (float)saveWidth / (float)saveHeight) {
							if (param.getPreviewSize().width < param.getPreviewSize().height) {
								setWidth = param.getPreviewSize().width;
								setHeight = param.getPreviewSize().height;
							}
							else {
								setWidth = param.getPreviewSize().height;
								setHeight = param.getPreviewSize().width;
							}
							if(setWidth * setHeight <= saveMal) {
								param.setPreviewSize(s.width, s.height);
							}
						}
					}
				}
			}
			mCamera.setParameters(param);
			// A picture size with width >= height rotates the on-screen preview by 90 degrees to
			// suit the portrait-shaped view.
			if (setSize != null) {
				if (setSize.width >= setSize.height){
					mCamera.setDisplayOrientation(90);
				}
			}
		}catch(Exception e){
		}
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame size is read from the camera, and the first width*height bytes of the frame
		// are taken as the luminance plane.
		int width = camera.getParameters().getPreviewSize().width;
		int height = camera.getParameters().getPreviewSize().height;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		MultiFormatReader reader = new MultiFormatReader();
		Result result = null;
		
		try {
			result = reader.decode(bitmap);
			// A successful read ends the cycle, since no retry is posted; only a touch starts it
			// again.
			onScanedBarcode(result.getText());
		} catch (ReaderException re) {
			try {
				// Rotates the luminance plane 90 degrees clockwise into an image height pixels
				// wide and width pixels tall: pixel (x, y) moves to row x, column height-1-y. E.g.
				// with width 4 and height 3, (0,0) lands at index 2 and (3,2) at index 9.
				byte[] buf = new byte[data.length];
				for(int y=0; y < height; y++) {
					for(int x = 0; x < width; x++) {
						buf[x * height + height - y - 1] = data[x + y * width];
					}
				}
				// 横長・縦置き(横撮り/縦向き)ユーザー用
				source = new PlanarYUVLuminanceSource(buf, height, width, 0, 0, height, width, false);
				bitmap = new BinaryBitmap(new HybridBinarizer(source));
				reader.reset();
				result = new MultiFormatReader().decode(bitmap);
				onScanedBarcode(result.getText());
			} catch (Exception e){
				// バーコードを読み取れなかったら500ミリ秒後に再チェック
				mHandler.postDelayed(run, 500);
			}
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Runs whether or not focus succeeded and arms a single-frame callback, so each autofocus
		// leads to at most one onPreviewFrame call.
		mCamera.setOneShotPreviewCallback(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCamera!=null){
			if (event.getAction()==MotionEvent.ACTION_DOWN){
				// A press restarts the focus-and-decode cycle, e.g. after a successful read has
				// ended it.
				scanBarcode();
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Posted by onPreviewFrame for the 500 ms retry; any exception thrown when it fires is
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
