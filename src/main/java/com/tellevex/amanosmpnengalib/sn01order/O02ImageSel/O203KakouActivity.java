/*
 * Lets the user pick a colour filter preset for one frame's image and tune its brightness,
 * contrast, saturation and sharpness, with a live preview drawn by GPUImage in a GLSurfaceView; it
 * then renders and saves the filtered image. The frame number arrives as the "waku_no" intent
 * extra. onAddedView sizes the preview to the frame's aspect ratio, loads the stored settings into
 * selectedKakouData and opens the filter tab. The current filter and the current adjustment tool
 * are each marked by the disabled button in their group, and setKakouColor and isBrightness read
 * that state back. Done saves the image on a worker thread and then stores the settings; Cancel
 * and Back ask for confirmation first.
 */
package com.tellevex.amanosmpnengalib.sn01order.O02ImageSel;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.common.AppManager;
import com.tellevex.amanosmpnengalib.common.ImageDataManager;
import com.tellevex.amanosmpnengalib.lib.base.SNBaseActivity;
import com.tellevex.amanosmpnengalib.lib.component.SubTitleView;
import com.tellevex.amanosmpnengalib.lib.data.save.ImageKakouData;
import com.tellevex.amanosmpnengalib.lib.data.save.ImageWakuData;
import com.tellevex.amanosmpnengalib.sn01order.O02ImageSel.gpuimage.GPUImage;

import java.util.ArrayList;

import jp.co.albetro.library.util.UtilView;

public class O203KakouActivity extends SNBaseActivity {

    /**
     * MAXVALUE
     */
    private final int _MAX_VALUE = 160;
    /**
     * Progress that stands for an adjustment of zero, the middle of the 0.._MAX_VALUE bar.
     * Together with _PROGRESS_SCALE, progress 0..160 maps to values -0.8..0.8; for example,
     * progress 130 gives (130 - 80) / 100 = 0.5.
     */
    private final int _BASE_VALUE = 80;
    /**
     * Progress steps per unit of adjustment value, so one step of the bar changes a value by 0.01.
     */
    private final float _PROGRESS_SCALE = 100F;

    /**
     * 画像加工データ
     */
    private final ArrayList<KakouData> _colorList;
    /**
     * Working copy of the current preset and its four adjustment values. switchFilterTo replaces
     * it with a clone, while setKakouColor edits its fields in place. It starts as a NORMAL preset
     * with resID 0, and that default stays in force when the saved filter id matches no preset.
     */
    private KakouData selectedKakouData;

    /**
     * 加工Button
     */
    private final ArrayList<Integer> _btnIdList;

    /**
     * GPUImage
     */
    private GPUImage mGPUImage;

    /**
     * 選択枠No
     */
    private int waku_no;

    /**
     * Each preset pairs a stored filter id with its button and a GPUImage filter type. The ids are
     * not in list order: presets are looked up by id when restoring settings and by button id when
     * a button is clicked.
     */
    public O203KakouActivity() {
        _colorList = new ArrayList<>();
        _colorList.add(new KakouData(0, R.id.filter_normal, GPUImageFilterTools.FilterType.NORMAL));
        _colorList.add(new KakouData(2, R.id.filter_highkey, GPUImageFilterTools.FilterType.HIGHKEY));
        _colorList.add(new KakouData(6, R.id.filter_vivid, GPUImageFilterTools.FilterType.VIVID));
        _colorList.add(new KakouData(3, R.id.filter_mono, GPUImageFilterTools.FilterType.MONOCHRO));
        _colorList.add(new KakouData(4, R.id.filter_nostalgic, GPUImageFilterTools.FilterType.TOYDIGI));
        _colorList.add(new KakouData(5, R.id.filter_cross, GPUImageFilterTools.FilterType.IMPACT));

        _btnIdList = new ArrayList<>();
        _btnIdList.add(R.id.btn_filter);
        _btnIdList.add(R.id.btn_bright);
        _btnIdList.add(R.id.btn_contrast);
        _btnIdList.add(R.id.btn_saturation);
        _btnIdList.add(R.id.btn_sharp);

        selectedKakouData = new KakouData(0, 0, GPUImageFilterTools.FilterType.NORMAL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // GPUImage is bound to the surface view here, before onAddedView hands it an image and
        // filters; onDestroy releases it through clearGPUImage.
        this.mGPUImage = new GPUImage(this.getApplicationContext());
        GLSurfaceView surfaceView = (GLSurfaceView) mView.findViewById(R.id.surfaceView);
        this.mGPUImage.setGLSurfaceView(surfaceView);
    }

    @Override
    public View getContentView() throws Exception {
        return this.getViewLayoutInflater(R.layout.o203_kakou);
    }

    @Override
    protected void onDestroy() {
        // GPUImageデリート
        clearGPUImage();
        if (selectedKakouData != null) {
            selectedKakouData.clear();
            selectedKakouData = null;
        }

        super.onDestroy();
    }

    /**
     * 画面スクリーンに表示されているbitmapをdeleteする
     */
    private void clearGPUImage() {
        this.mGPUImage.deleteImage();
        this.mGPUImage = null;

        System.gc();
    }

    /**
     * 選択枠のImageWakuDataを取得する
     *
     * @return ImageWakuData
     */
    private ImageWakuData getImageWakuData() {
        return AppManager.getSelectedSaveData().imageWakuDataList.getWakuDataFromWakuNo(waku_no);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();
        // The frame number defaults to 0 when the extra is missing. getImageWakuData looks the
        // frame up by this value, so it has to be set before the sizing below.
        this.waku_no = getIntent().getIntExtra("waku_no", 0);

        SeekBar barKakou = (SeekBar) this.findViewById(R.id.barKakou);
        if (barKakou != null) {
            barKakou.setProgressDrawable(this.getResources().getDrawable(R.drawable.o203_bar_kakou));
            // The two calls move the left edge out by one pixel and back again, so the bar's
            // bounds end where they were after the drawable swap.
            barKakou.layout(barKakou.getLeft() - 1, barKakou.getTop(), barKakou.getRight(), barKakou.getBottom());
            barKakou.layout(barKakou.getLeft() + 1, barKakou.getTop(), barKakou.getRight(), barKakou.getBottom());
            barKakou.setMax(_MAX_VALUE);
            barKakou.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // Values are applied only when the drag ends, not on each progress change, so the
                // filter is rebuilt once per gesture.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    setKakouColor(progress);
                    switchFilterTo(selectedKakouData);
                }
            });
        }

        Point max_size = new Point((int) this.getImageWakuData().waku_width, (int) this.getImageWakuData().waku_height);
        final GLSurfaceView surfaceView = (GLSurfaceView) this.mView.findViewById(R.id.surfaceView);

        float heightRatio = (float) surfaceView.getHeight() / (float) max_size.y;
        float widthRatio = (float) surfaceView.getWidth() / (float) max_size.x;
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        // Fits the preview to the frame's aspect ratio by shrinking whichever side has room to
        // spare. Example: a 1000x1000 view and a 400x200 frame give heightRatio 5 and widthRatio
        // 2.5, so the height becomes 1000 * 200 / 400 = 500 and the width is kept.
        if (heightRatio >= widthRatio) {
            layoutParams.height = (int) (surfaceView.getWidth() * ((float) max_size.y / (float) max_size.x));
        } else {
            layoutParams.width = (int) (surfaceView.getHeight() * ((float) max_size.x / (float) max_size.y));
        }
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.invalidate();

        // Setting the image is deferred through UtilView.afterViewRun on the resized surface view,
        // and the loading spinner is hidden once the image has been set.
        UtilView.afterViewRun(surfaceView, new Runnable() {
            public void run() {
                O203KakouActivity.this.mGPUImage.setImage(ImageDataManager.getImageWakuBaseDataImageData(O203KakouActivity.this.waku_no, true));
                //ProgressCTRL
                ((ProgressBar) O203KakouActivity.this.mView.findViewById(R.id.progress)).setVisibility(View.GONE);
            }
        });


        // 現在の加工情報をセットする
        for (KakouData kakouData : _colorList) {
            ImageKakouData image_kakou_data = this.getImageWakuData().image_kakou_data;
            // Restores the stored settings. The preset whose id equals the saved filter id is
            // cloned, so the shared preset keeps its own values. Its button is disabled to mark it
            // selected, and the saved adjustments are copied in before the filter is applied.
            if (kakouData.id == image_kakou_data.kakou_filter) {
                KakouData selData = (KakouData) kakouData.clone();
                this.mView.findViewById(selData.resID).setEnabled(false);

                // Selected
                selData.kakou_brightness = image_kakou_data.kakou_brightness;
                selData.kakou_contrast = image_kakou_data.kakou_contrast;
                selData.kakou_saturation = image_kakou_data.kakou_saturation;
                selData.kakou_sharp = image_kakou_data.kakou_sharp;

                // FILTER反映
                switchFilterTo(selData);
                break;
            }
        }
        // Opens on the filter tab. This also disables btn_filter, so setKakouColor changes no
        // value until another tool is picked.
        switchKakouView(R.id.btn_filter);
    }

    /**
     * Stores a clone of the given data as the current selection and rebuilds the filter from it.
     * Contrast is passed offset by 1 and sharpness doubled, so the -0.8..0.8 range reaches the
     * filter as 0.2..1.8 and -1.6..1.6; for example, contrast 0 arrives as 1.0.
     */
    private void switchFilterTo(final KakouData kakouData) {
        selectedKakouData = (KakouData) kakouData.clone();

        // FILTER
        this.mGPUImage.setFilter(GPUImageFilterTools.createFilterForType(selectedKakouData.filterType,
                selectedKakouData.kakou_brightness,
                (selectedKakouData.kakou_contrast + 1.0f),
                selectedKakouData.kakou_saturation,
                (selectedKakouData.kakou_sharp * 2.0f)));
        this.mGPUImage.requestRender();
    }

    public void onClick_ColorItem(View view) {
        setColorImage(view.getId());
    }

    /**
     * @param resId 選択加工フィルターResourceID
     */
    private void setColorImage(int resId) {
        // Finds the preset for the tapped button. An id with no preset, or a preset whose filter
        // type is already shown, leaves everything unchanged.
        KakouData selData = null;
        for (KakouData kakouData : _colorList) {
            if (kakouData.resID == resId) {
                selData = kakouData;
                break;
            }
        }

        // 選択No同じ場合スルー
        if (selData != null && selectedKakouData.filterType != selData.filterType) {
            // Leaves exactly the tapped filter button disabled as the selection mark.
            // switchFilterTo then replaces selectedKakouData with a clone of the preset, so the
            // preset's own adjustment values take the place of the current ones.
            for (KakouData kakouData : _colorList) {
                // ALL　Enable
                this.mView.findViewById(kakouData.resID).setEnabled(true);
            }
            // Selected Disable
            this.mView.findViewById(resId).setEnabled(false);

            // FILTER反映
            switchFilterTo(selData);
        }
    }

    /**
     * 加工操作の切り替え処理
     */
    public void onClick_SwichKakou(View view) {
        int swithcKakouResId = view.getId();
        switchKakouView(swithcKakouResId);
    }

    /**
     * Makes the given tab the disabled, current one among the tool buttons and shows either the
     * filter list or the seek bar. For an adjustment tab, the current value is turned into
     * progress and passed to setKakouColor, which moves the bar and writes the value back.
     * Example: brightness 0.5 gives progress 130 and comes back as 0.5. The int cast truncates, so
     * 0.255 becomes progress 105 and comes back as 0.25.
     */
    private void switchKakouView(int swithcKakouResId) {
        for (Integer resId : _btnIdList) {
            this.mView.findViewById(resId).setEnabled(true);
        }
        this.mView.findViewById(swithcKakouResId).setEnabled(false);

        int subTitleStringResId = 0;
        if (swithcKakouResId == R.id.btn_filter) {
            this.mView.findViewById(R.id.llScrollColor).setVisibility(View.VISIBLE);
            this.mView.findViewById(R.id.llBar).setVisibility(View.INVISIBLE);

            subTitleStringResId = R.string.txtSubTitle_Kakou_Filter;
        } else {
            this.mView.findViewById(R.id.llScrollColor).setVisibility(View.INVISIBLE);
            this.mView.findViewById(R.id.llBar).setVisibility(View.VISIBLE);

            float kakouColor = 0;
            if (swithcKakouResId == R.id.btn_bright) {
                kakouColor = selectedKakouData.kakou_brightness;
                subTitleStringResId = R.string.txtSubTitle_Kakou_Bright;
            } else if (swithcKakouResId == R.id.btn_contrast) {
                kakouColor = selectedKakouData.kakou_contrast;
                subTitleStringResId = R.string.txtSubTitle_Kakou_Contrast;
            } else if (swithcKakouResId == R.id.btn_saturation) {
                kakouColor = selectedKakouData.kakou_saturation;
                subTitleStringResId = R.string.txtSubTitle_Kakou_Satur;
            } else if (swithcKakouResId == R.id.btn_sharp) {
                kakouColor = selectedKakouData.kakou_sharp;
                subTitleStringResId = R.string.txtSubTitle_Kakou_Sharp;
            }
            setKakouColor(getValueToProgress(kakouColor));
        }

        SubTitleView subTitleView = (SubTitleView) this.mView.findViewById(R.id.subTitleView);
        subTitleView.setSubTitleText(this.getString(subTitleStringResId));
    }

    /**
     * 加工の明るさ・コントラスト・彩度・シャープを設定する
     */
    private void setKakouColor(final int progress) {
        SeekBar barKakou = (SeekBar) this.findViewById(R.id.barKakou);

        // The disabled tool button decides which value the progress belongs to, and the loop stops
        // at the first one found. When btn_filter is the disabled one, no value changes and only
        // the bar position is set.
        for (final Integer resID : this._btnIdList) {
            if (!this.mView.findViewById(resID).isEnabled()) {
                if (resID == R.id.btn_bright) {
                    selectedKakouData.kakou_brightness = getProgressToValue(progress);
                } else if (resID == R.id.btn_contrast) {
                    selectedKakouData.kakou_contrast = getProgressToValue(progress);
                } else if (resID == R.id.btn_saturation) {
                    selectedKakouData.kakou_saturation = getProgressToValue(progress);
                } else if (resID == R.id.btn_sharp) {
                    selectedKakouData.kakou_sharp = getProgressToValue(progress);
                }
                barKakou.setProgress(progress);
                break;
            }
        }
    }


    /**
     * 加工の操作で、SeekBarの進捗を減少させる。(明るさは1、それ以外は10)
     */
    public void onClick_btnDown(View view) {
        // Brightness moves by 1 progress step, a value change of 0.01; the other tools move by 10
        // steps, a change of 0.1.
        if (isBrightness()) {
            addKakouProgress(-1);
        } else {
            addKakouProgress(-10);
        }
    }

    /**
     * 加工の操作で、SeekBarの進捗を増加させる。(明るさは1、それ以外は10)
     */
    public void onClick_btnUp(View view) {
        if (isBrightness()) {
            addKakouProgress(1);
        } else {
            addKakouProgress(10);
        }
    }

    /**
     * True when btn_bright is the disabled tool button, that is, when the brightness tab is
     * current.
     */
    private boolean isBrightness() {
        boolean isB = true;
        if (mView.findViewById(R.id.btn_bright).isEnabled()) {
            isB = false;
        }
        return isB;
    }

    private void addKakouProgress(int step) {
        SeekBar barKakou = (SeekBar) this.findViewById(R.id.barKakou);
        int progress = barKakou.getProgress();
        // Clamps the new progress to 0.._MAX_VALUE; for example, 155 + 10 becomes 160 and 3 - 10
        // becomes 0. Unlike a drag on the seek bar, each tap applies the filter at once.
        setKakouColor(Math.max(0, Math.min(_MAX_VALUE, progress + step)));

        switchFilterTo(selectedKakouData);
    }

    @Override
    public void onClick_btnTitleDone(View view) {
        // Hides the editing layouts and shows the second spinner, then drops the displayed image
        // from GPUImage before the full image is rendered on a worker thread.
        try {
            this.progressStart("保存中です...", "");
            ((RelativeLayout) mView.findViewById(R.id.rlMain)).setVisibility(View.INVISIBLE);
            ((RelativeLayout) mView.findViewById(R.id.rlList)).setVisibility(View.INVISIBLE);
            ((ProgressBar) mView.findViewById(R.id.progress2)).setVisibility(View.VISIBLE);

            //progress
            mGPUImage.deleteImage();

            //Save
            startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        // Renders the frame's base image, fetched with false rather than the true
                        // used for the preview, through the current filter and saves it under the
                        // same frame number.
                        bitmap = mGPUImage.getBitmapWithFilterApplied(ImageDataManager.getImageWakuBaseDataImageData(waku_no, false));
                        ImageDataManager.saveImageWakuDataImage(bitmap, waku_no);

                        //selected change
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ImageKakouData data = getImageWakuData().image_kakou_data;
                                    data.kakou_filter = selectedKakouData.id;
                                    data.kakou_brightness = selectedKakouData.kakou_brightness;
                                    data.kakou_contrast = selectedKakouData.kakou_contrast;
                                    data.kakou_saturation = selectedKakouData.kakou_saturation;
                                    data.kakou_sharp = selectedKakouData.kakou_sharp;

                                    O203KakouActivity.this.progressEnd();
                                    O203KakouActivity.this.prevView((Object) waku_no);
                                } catch (Exception e) {
                                    O203KakouActivity.this.createImageError(e);
                                } finally {
                                    O203KakouActivity.this.progressEnd();
                                }
                            }
                        });

                    } catch (final Exception ex) {
                        O203KakouActivity.this.createImageError(ex);
                    } catch (final OutOfMemoryError e) {
                        O203KakouActivity.this.showOutOfMemoryMessage();
                    } finally {
                        // The rendered bitmap is recycled here in every case, after it has been
                        // saved; the posted task does not use it.
                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                }
            });
        } catch (Exception ex) {
            createImageError(ex);
        }
    }

    /**
     * Posts to mHandler so that catches on the worker thread can use it; the progress display is
     * ended and the error dialog shown on the UI thread.
     */
    private void createImageError(final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                O203KakouActivity.this.progressEnd();
                O203KakouActivity.this.ErrorMessageDialog("写真加工中", e);
            }
        });
    }


    @Override
    public void onClick_btnTitleCancel(View view) {
        showTorikesiConfDialog();
    }

    @Override
    public void onBackPressed() {
        showTorikesiConfDialog();
    }

    /**
     * Both Cancel and Back lead here. OK calls the superclass onBackPressed directly, because this
     * class's own override would only open the dialog again; the cancel button has no listener.
     */
    private void showTorikesiConfDialog() {
        this.showDialog("", 0, this.getString(R.string.txtO202CancelDialog_Message), "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
                O203KakouActivity.super.onBackPressed();
            }
        }, "キャンセル", null);
    }

    /**
     * SeekBarのProgressを結果値に変換する
     *
     * @param value Progress
     */
    private float getProgressToValue(int value) {
        // Example: progress 30 gives (30 - 80) / 100 = -0.5.
        return (value - _BASE_VALUE) / _PROGRESS_SCALE;
    }

    /**
     * 結果値を、SeekBarのProgressに変換する
     */
    private int getValueToProgress(float value) {
        // Inverse of getProgressToValue, truncating toward zero; for example, -0.5 gives -50 + 80
        // = 30.
        return (int) (value * _PROGRESS_SCALE) + _BASE_VALUE;
    }
}
