/*
 * Shows a live camera preview on a SurfaceView and saves still photos as JPEG files. init makes
 * the view its own surface callback and adds a touch-to-focus listener. surfaceCreated opens the
 * camera and binds it to the surface, surfaceChanged starts the preview, and surfaceDestroyed
 * releases the camera. Starting the preview picks a preview size and a picture size with the same
 * aspect ratio, resizes the view to that ratio, sets the display rotation and chooses a focus
 * mode. The isTake flag is shared by autoFocus and takePicture so that only one focus request is
 * pending at a time, and camera failures show a dialog whose OK button sends the task to the
 * background.
 */
package jp.co.albetro.library.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import jp.co.albetro.library.R;
import jp.co.albetro.library.component.dialog.AlertDialogManager;
import jp.co.albetro.library.component.dialog.CProgressDialog;
import jp.co.albetro.library.util.UtilBitmap;
import jp.co.albetro.library.util.UtilWindow;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * getAcceptWH rounds each ratio up at the third decimal: 4/3 becomes 1.334 and 16/9 becomes
	 * 1.778.
	 */
	public static final float ACCEPT_4_X_3 		= getAcceptWH( 4,  3);
	public static final float ACCEPT_16_X_9 	= getAcceptWH(16,  9);

	// カメラID
	protected int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

	/**
	 * Set to null by cameraClose and left null when opening fails; callers check for null before
	 * using it.
	 */
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * True while an autofocus request is pending; autoFocus returns early while it is set, and the
	 * focus callback clears it.
	 */
	private boolean isTake = false;
	private   Context context;

	protected 	  CProgressDialog mProgDiarog = null;
	protected 	  Handler mHandler = new Handler();

	/**
	 * Only stores the context. init must be called before the surface events arrive, because init
	 * registers the callback. The context is cast to Activity in several places, so it must be an
	 * Activity.
	 */
	public CameraView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 初期化
	 */
	public void init() {
		try {
			//SurfaceHolderを取得する
			holder = getHolder();
			//自分自身をSurfaceHolderのCallbackとする
			holder.addCallback(this);

			// 3.0 未満の場合プッシュバッファを利用
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// Before API 11, a surface used for camera preview has to be declared as push
				// buffers; later versions set this type automatically.
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}

	        // タッチでオートフォーカス
			this.setOnTouchListener(new View.OnTouchListener() {
	            @Override
				public boolean onTouch(View v, MotionEvent event) {
	            	// Returning false lets the touch continue to other handlers. Each touch starts
	            	// a focus unless one is already pending.
	            	autoFocus();
	                return false;
	            }
	        });
		} catch(Exception e) {
			int title = R.string.camera_failed_title;
			int msg   = R.string.camera_failed_message;
			showMessage(this.context.getString(title), this.context.getString(msg), "OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// アプリをバックグラウンドへ移す
					((Activity)CameraView.this.context).moveTaskToBack(true);
				}
			});

		}
	}

	/** カメラが切り替えられるか */
	@SuppressLint("NewApi")
	public boolean isSupportedFrontCamera() {
		// OS 2.3（API9）以上で、カメラが複数あるなら。
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Camera.getNumberOfCameras() > 1;
	}

	/**
	 * Surfaceが生成された時のイベント
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// cameraOpen closes any earlier camera first. If opening fails, camera stays null and
		// binding the surface is skipped.
		cameraOpen();
		try {
			if(camera == null)return;
			camera.setPreviewDisplay(holder);
		} catch(Exception e) {
		}
	}

	/**
	 * Camera.open(int) needs API 9, so it is used only when more than one camera exists. Otherwise
	 * Camera.open() opens the first back-facing camera, whatever cameraId holds. cameraId is
	 * passed as the camera index.
	 */
	@SuppressLint("NewApi") private void cameraOpen() {
		try {
			cameraClose();
			if(isSupportedFrontCamera()) {
				camera = Camera.open(cameraId);
			}else {
				camera = Camera.open();
			}

		} catch (Exception e) {
			showErrorMessage();
		}
	}


	/**
	 * メッセージ出力
	 */
	private void showErrorMessage() {
		int title = R.string.camera_failed_title;
		int msg   = R.string.camera_failed_message;
		showMessage(this.context.getString(title), this.context.getString(msg), "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// アプリをバックグラウンドへ移す
				((Activity)context).moveTaskToBack(true);
			}
		});
	}

	/**
	 * カメラ終了
	 */
	private void cameraClose() {
		try {
			if (camera != null) {
				// The preview callback is cleared before stopping and releasing, so no frame is
				// delivered to a released camera. Setting the field to null marks the camera as
				// closed for later null checks.
				camera.setPreviewCallback(null);
			    camera.stopPreview();
			    camera.release();
			    camera = null;
			}
		} catch (Exception e) {
			showErrorMessage();
		}

	}

	/**
	 * カメラの切り替えを行う。
	 */
	public void changeCamera() {
		// フラグを切り替え
		changeFacing();
		// cameraOpen releases the current camera before opening the one that matches the flipped
		// cameraId. If opening fails, cameraOpen has already shown the error dialog.
		cameraOpen();

		if(camera == null)return;

		// Uses the holder stored by init, so init must run before this method.
		try {
			// サーフェイスの設定。
			camera.setPreviewDisplay(holder);

			// カメラスタート。
			startCamera();
		} catch(Exception e) {
			showErrorMessage();
		}
	}

	/** カメラを切り替えフラグの設定。 */
	private void changeFacing() {
		// Toggles between the two facing constants; any other value is left unchanged.
		if(cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
		}else if(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		//プレビュー開始
		startCamera();
	}

	/**
	 * カメラのプレビューを開始
	 */
	private void startCamera() {

		// The view is made visible even when no camera is open.
		if(camera == null) {
			this.setVisibility(VISIBLE);
			return;
		}

		// The preview is stopped before its size changes, because the preview size should not
		// change while the preview is running.
		camera.stopPreview();

		// プレビューサイズの設定
		Point window_size = UtilWindow.getWindowSize(this.context);
		setPreviewSize(window_size.x, window_size.y);

		//プレビュー開始
		camera.startPreview();
		// Applied after startPreview; a false result, meaning no focus mode was set, is ignored.
		setFocusMode();

		this.setVisibility(VISIBLE);
	}

	/**
	 * フォーカスモードを設定する
	 */
	private boolean setFocusMode() {
		// Returns false when there is no camera, when autofocus is unsupported, or when an
		// exception occurs. Continuous-picture mode wins over auto. For supported modes [auto,
		// continuous-picture], auto is set first; continuous-picture then reloads fresh parameters
		// and replaces it.
		try {
			if (camera == null ) return false;
			if (!hasFeatureAutoFocus()){
				return false;
			}

			Camera.Parameters parameter = camera.getParameters();
			for (String mode : parameter.getSupportedFocusModes()) {
				// 連続フォーカスに対応していれば、それに設定する
				if(mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					parameter = camera.getParameters();
					parameter.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}

				// 連続フォーカスになっていなければオートフォーカスに設定
				if(mode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
						&& !parameter.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					parameter = camera.getParameters();
					parameter.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
			}
			camera.setParameters(parameter);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * オートフォーカスに対応しているかのチェック
	 */
	public boolean hasFeatureAutoFocus() {
		// True only when the system reports the autofocus feature and the camera lists auto or
		// continuous-picture. It reads camera parameters directly, so the camera must be open.
		boolean result = false;
		// オートフォーカス対応チェック
		if (context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
			for (String mode : camera.getParameters().getSupportedFocusModes()) {
				if (mode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) result = true;
				if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) result = true;
			}
		}
		return result;
	}

	public void autoFocus() {
		autoFocus(null);
	}

	/**
	 * オートフォーカス
	 */
	public void autoFocus(final Runnable callback) {
		try {
			// While a focus is pending, later calls do nothing, and their callback is never run.
			if(isTake)return;	// 待っててね。
			if(camera == null)return;

			isTake = true;

			// オートフォーカスには対応してるか
			if(hasFeatureAutoFocus()) {
				try {
					// 前回のフォーカスをキャンセル
					camera.cancelAutoFocus();
				} catch(Exception e) { }
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						try {
							// Cleared whatever the value of success, so the callback also runs
							// after a failed focus.
							isTake = false;
							if(callback != null) {
								callback.run();
							}
						}catch(Exception e) {}
					}
				});
			} else {
				// オートフォーカスに対応してないなら仕方ない。
				// 単純にコールバックを呼ぶ。
				isTake = false;
				if(callback != null) {
					callback.run();
				}
			}

		} catch(Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * 許容値の取得
	 */
	private static float getAcceptWH(int w, int h) {
		// Example: 16/9 as a float is 1.7777778, and rounding up at scale 3 gives 1.778.
		BigDecimal bd = new BigDecimal(w / (float)h);
		bd = bd.setScale(3, RoundingMode.CEILING);
		return bd.floatValue();
    }

	/**
	 * プレビューサイズ
	 */
	protected int min_preview_pixels = Integer.MIN_VALUE;
	/**
	 * Limits on the candidate picture size's pixel count for a size pair to be accepted. The
	 * defaults accept any count, and subclasses can narrow them.
	 */
	protected int max_preview_pixels = Integer.MAX_VALUE;


	protected float preview_accept =  0;
	/**
	 * Chooses the largest picture size that has a preview size of exactly the same aspect ratio,
	 * applies both sizes, and fits the view inside the given area at the picture ratio. It then
	 * sets the preview rotation. Every size is put in portrait order, short side first, before any
	 * comparison.
	 */
	protected void setPreviewSize(final int set_w, final int set_h) {
		if(camera == null)return;

		int w = set_w;
		int h = set_h;
		// Example: 1920x1080 becomes w=1080, h=1920.
		if(set_w >= set_h) {
			w = set_h;
			h = set_w;
		}

		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
		List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

		Camera.Size pictureSize = null;
		Camera.Size previewSize = null;

		Camera.Size lastPictureSize = null;
		Camera.Size lastPreviewSize = null;

		int picture_w = 0;
		int picture_h = 0;

		int preview_w = 0;
		int preview_h = 0;

		if(pictureSizes != null) {

			for(Camera.Size size:pictureSizes) {
				picture_w = size.width;
				picture_h = size.height;
				if(size.width >= size.height) {
					picture_w = size.height;
					picture_h = size.width;
				}

				// Keeps the smallest picture by area as a fallback; with >=, a later size of equal
				// area replaces an earlier one.
				if(lastPictureSize == null) {
					lastPictureSize = size;
				} else {
					// 最小のサイズをとりあえず取っておく
					if(lastPictureSize.width * lastPictureSize.height >= size.width * size.height) {
						lastPictureSize = size;
					}
				}

				// 最大のサイズを選択。
				if(pictureSize != null && pictureSize.width * pictureSize.height > picture_w * picture_h) continue;

				if(pictureSizes != null) {

					// Starts from the view size, but the picture size replaces it because size is
					// never null here. The ratio compared is therefore the picture's portrait
					// ratio.
					int display_w = w;
					int display_h = h;

					if(size != null) {
						display_w = size.width;
						display_h = size.height;

						if(display_w > display_h) {
							display_w = size.height;
							display_h = size.width;
						}
					}

					// アスペクト比を求める
					float display_ratio = (float)display_w / display_h;
					for(Camera.Size psize:previewSizes) {
						preview_w = psize.width;
						preview_h = psize.height;
						if(psize.width >= psize.height) {
							preview_w = psize.height;
							preview_h = psize.width;
						}

						// Tracks the smallest preview size as a fallback, in the same way as the
						// picture sizes.
						if(lastPreviewSize == null) {
							lastPreviewSize = psize;
						} else {
							// 最小のサイズをとりあえず取っておく
							if(lastPreviewSize.width * lastPreviewSize.height >= psize.width * psize.height) {
								lastPreviewSize = psize;
							}
						}

						float capture_ratio = (float)preview_w / preview_h;
						// Exact float equality. For example, 1080x1920 and 720x1280 both give
						// 0.5625 and match.
						if (display_ratio == capture_ratio) {
							// The current preview size from the parameters does not change during
							// the loop, because the new size is set only afterward.
							int pw = parameters.getPreviewSize().width;
							int ph = parameters.getPreviewSize().height;
							if(parameters.getPreviewSize().width >= parameters.getPreviewSize().height) {
								pw = parameters.getPreviewSize().height;
								ph = parameters.getPreviewSize().width;
							}
							// 同じサイズは除去
							if(preview_w == preview_h)continue;
							if(pw == ph)continue;
							// Rejects the pair when the current preview size has more pixels than
							// the candidate picture.
							if(pw * ph > picture_w * picture_h)continue;
							// 最低と最大の画素数内に収まっているか
							if(min_preview_pixels > picture_w * picture_h)continue;
							if(max_preview_pixels < picture_w * picture_h)continue;

							// The last pair that passes every check wins, and the new pictureSize
							// feeds the skip test at the top of the outer loop.
							pictureSize = size;
							previewSize = psize;
						}
					}
 				}

			}

			// When no ratio matched, the smallest sizes are used, and their ratios may differ.
			if(pictureSize == null) {
				pictureSize = lastPictureSize;
			}

			if(previewSize == null) {
				previewSize = lastPreviewSize;
			}

			//■プレビューサイズ
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			camera.setParameters(parameters);

			//■プレビュークライアントサイズ
			ViewGroup.LayoutParams lp = getLayoutParams();
			picture_w = pictureSize.width;
			picture_h = pictureSize.height;
			if(pictureSize.width >= pictureSize.height) {
				picture_w = pictureSize.height;
				picture_h = pictureSize.width;
			}

			// 比率を算出
			float picture_accept = (float)picture_h / picture_w;
			float accept = (float)h / w;
			// Example: w=1080, h=1920 and a 3024x4032 picture give 1.333 <= 1.778, so the width is
			// 1080 and the height is 1080*4032/3024 = 1440. The multiply comes before the divide
			// to keep integer precision.
			if(picture_accept <= accept) {
				lp.width  = w;
				lp.height = w * picture_h / picture_w; //比率
			} else {
				lp.width = picture_w * h / picture_h; //比率
				lp.height = h;
			}

			// getLayoutParams must be non-null, so the view needs layout params from its parent.
			setLayoutParams(lp);
			//■ピクチャーサイズ
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
		}

		// Applies the picture size. When no picture sizes are listed, the parameters are sent back
		// unchanged.
		camera.setParameters(parameters);

		// 表示の回転角度を算出
		final Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		int rotation = ((Activity)context).getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0 ;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				break;
		}

		// The front camera is mirrored. Front orientation 270 at rotation 0 gives (270+0)%360=270,
		// then (360-270)%360=90. Back orientation 90 at rotation 90 gives (90-90+360)%360=0.
		int result = 0;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
		   result = (info.orientation + degrees) % 360;
		   result = (360 - result) % 360;  // compensate the mirror
		} else {  // back-facing
		   result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		cameraClose();
	}

	/**
	 * 写真を保存
	 */
	public void takePicture(final Runnable takedPictureCallback, final String path) {

		// Runs when JPEG data arrives. It closes the camera, rotates the photo 270 degrees for the
		// front camera or 90 for the back, writes it at JPEG quality 100 to path, runs the
		// caller's callback and hides the progress dialog. The rotation is fixed and does not
		// depend on the display rotation.
		final Camera.PictureCallback callback = new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				try {
					//■カメラ止める
					cameraClose();
					//■写真の加工
					Matrix matrix = new Matrix();
					//回転
					if(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						matrix.postRotate(270);
					} else {
						matrix.postRotate(90);
					}

					Bitmap origin = UtilBitmap.getSampledBitmapFromByte(CameraView.this.context, data);
					Bitmap out = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
					// createBitmap with a matrix returns a separate bitmap, so the decoded source
					// can be recycled.
					origin.recycle();

					FileOutputStream fos =new FileOutputStream(path);
					out.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
					out.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when decoding or saving failed.
				if (takedPictureCallback != null ){
					takedPictureCallback.run();
				}

				progressEnd();
			}

		};

		// フォーカス後に撮影
		Runnable focusedAction = new Runnable(){
			public void run(){
				// The shutter and raw callbacks are empty; only the third callback, which receives
				// the JPEG data, does any work.
				camera.takePicture(new Camera.ShutterCallback(){
					public void onShutter(){
					}
				}, // raw
				new Camera.PictureCallback(){
					public void onPictureTaken(byte[] data, Camera camera){
					}
				}, // jpeg
				callback
				);

				// Shown after the capture request; the picture callback dismisses it.
				progressStart("...","");
			}
		};

        // フォーカス待ちフラグを解除してから撮影
		isTake = false;

		// isTake is cleared first so a pending touch focus cannot block the shot. focusedAction
		// runs after focus completes, or at once when autofocus is unsupported.
		autoFocus(focusedAction);
	}

	public void showMessage(String title, String message, String positive, DialogInterface.OnClickListener listener) {
		AlertDialogManager alertDialog = new AlertDialogManager(context);
		alertDialog.createDialog(title, 0, message, positive, listener).show();
		return;
    }

	/**
	 * 進捗ダイアログ開始
	 */
	public void progressStart(final String message, final String title) {


		// Each call creates a new dialog and replaces the reference, so progressEnd can only
		// dismiss the latest one.
		mProgDiarog = new CProgressDialog(this.context);
	 	mProgDiarog.showStart(message,title);

	}

	/**
	 * 進捗ダイアログ終了
	 */
	public void progressEnd() {
		// Does nothing when no dialog was started or it is already hidden.
		if (mProgDiarog != null &&
			mProgDiarog.isShowing() == true) {
			mProgDiarog.showEnd();
		}
	}
}
