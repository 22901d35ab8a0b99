/*
 * Lets the user edit one field on a screen chosen by the ID intent extra, then validates it and
 * returns the result. onAddedView picks an editor subclass for that ID, seeds it from the TEXT
 * extra and adds it to llMain. The done button then routes to a per-ID check: local checks commit
 * at once, while the mail and coupon paths call AmanoHttpsData in a runnable and post UI work back
 * through mHandler. Every successful path ends in commitText, which hides the keyboard and either
 * returns an EditUserTextData or opens the order result screen.
 */
package com.tellevex.amanosmpnengalib.sn01order.edituser;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.tellevex.amanosmpnengalib.R;
import com.tellevex.amanosmpnengalib.lib.data.db.AmanoHttpsData;
import com.tellevex.amanosmpnengalib.sn01order.O10OrderResult.O1001OrderResultActivity;

import jp.co.albetro.library.util.UtilString;

public class EditUserTextActivity extends BaseEditTextActivity {
    /**
     * Layout ID of the edited field; it chooses both the editor class and the done-button path. It
     * is 0 when the ID extra is missing.
     */
    private int viewId = 0;
    /**
     * Stays null when viewId matches no branch in onAddedView, and then nothing is added to
     * llMain.
     */
    private EditUserTextViewBase edit = null;

    @Override
    public View getContentView() throws Exception {
        return getViewLayoutInflater(R.layout.edit_user_view);
    }

    @Override
    public void onAddedView() {
        super.onAddedView();

        viewId= this.getIntent().getIntExtra(EditUserTextData.ID, 0);
        String text = getIntent().getStringExtra(EditUserTextData.TEXT);

        // The login, main and confirmation mail IDs share one editor class; onClick_btnTitleDone
        // tells them apart by viewId.
        if(viewId == R.id.txtEditMailLogin || viewId == R.id.txtEditMail || viewId == R.id.txtEditMail2) {
            edit = new EditUserTextView01Mail(this);
        } else if(viewId == R.id.txtEditPasswordLogin || viewId == R.id.txtEditPassword || viewId == R.id.txtEditPassword2) {
            edit = new EditUserTextView02Password(this);
        } else if(viewId == R.id.txtEditHint) {
            // Built with the parent activity as its context, as is the Ken editor below; the other
            // editors get this activity.
            edit = new EditUserTextView03Hint(getParent());
        } else if(viewId == R.id.txtEditHintAns) {
            edit = new EditUserTextView04Hintans(this);
        } else if(viewId == R.id.txtEditName) {
            edit = new EditUserTextView051Name(this);
        } else if(viewId == R.id.txtEditNameKana) {
            edit = new EditUserTextView052NameKana(this);
        } else if(viewId == R.id.txtEditYubin) {
            edit = new EditUserTextView06Yubin(this);
        } else if(viewId == R.id.txtEditKen) {
            edit = new EditUserTextView07Ken(getParent());
        } else if(viewId == R.id.txtEditJyusyo1) {
            edit = new EditUserTextView08Jyusyo1(this);
        } else if(viewId == R.id.txtEditJyusyo2) {
            edit = new EditUserTextView09Jyusyo2(this);
        } else if(viewId == R.id.txtEditTel) {
            edit = new EditUserTextView10Tel(this);
        } else if(viewId == R.id.txtEditCouponCD || viewId == R.id.txtEditCouponCD_AddView) {
            edit = new EditUserTextView11Coupon(this);
            // Only the coupon editor also changes the title bar text.
            mTitleView.setTitleText(this.getString(R.string.txtTitleEditCoupon));
        } else {
            return;
        }

        // How a null or empty TEXT extra is shown depends on each subclass's setText.
        edit.setText(text);
        edit.setFotcus();

        LinearLayout llMain = (LinearLayout) mView.findViewById(R.id.llMain);
        llMain.addView(edit, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick_btnTitleDone(View v) {
        // Confirmation IDs only compare against TEXT_CONF, and txtEditMail gets a format check
        // plus a server duplicate check. Both coupon IDs go to the server lookup. Every other ID,
        // including the login mail and password, uses the editor's own checkText.
        if (viewId == R.id.txtEditMail2) {
            confText("メールアドレス");
        } else if (viewId == R.id.txtEditPassword2) {
            confText("パスワード");
        } else if (viewId == R.id.txtEditMail) {
            checkMail();
        } else if (viewId == R.id.txtEditCouponCD || viewId == R.id.txtEditCouponCD_AddView) {
            getCoupon();
        } else {
            checkText();
        }
    }

    private void confText(final String title) {
        String beforeText = getIntent().getStringExtra(EditUserTextData.TEXT_CONF);
        // Only equality is tested, and edit.checkText is not run. A missing TEXT_CONF extra yields
        // null, which never equals the entered text, so the mismatch dialog appears.
        if(!edit.getText().equals(beforeText)) {
            showDialog("入力された" + title + "が一致しません。");
        } else {
            commitText();
        }
    }

    private void checkMail() {
        if (edit.checkText()) {
            progressStart("メールアドレス重複チェック中", "");
            this.startSimpleThread(new Runnable() {
                @Override
                public void run() {
                    // Set only when the server reports the address as taken; while it stays false,
                    // the finally block commits the text.
                    boolean isRegistered = false;

                    try {
                        AmanoHttpsData data = new AmanoHttpsData(getApplicationContext());
                        boolean isCheck = data.checkMail(edit.getText());
                        if (isCheck) {
                            isRegistered = true;
                            EditUserTextActivity.this.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog("入力されたメールアドレスはすでに登録されています。\n別のメールアドレスを入力してください");
                                }
                            });
                        }
                    } catch (Error e) {
                    } finally {
                        // Runs on every exit from the try, so progress always ends. An Error
                        // swallowed above leaves isRegistered false, so the text is still
                        // committed.
                        EditUserTextActivity.this.progressEnd();
                        EditUserTextActivity.this.closeSimpleThread();

                        if (!isRegistered) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    commitText();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    private void getCoupon() {
        progressStart("クーポン情報取得中", "");
        this.startSimpleThread(new Runnable() {
            @Override
            public void run() {
                boolean canApply = false;

                try {
                    // An empty code skips the server and counts as applicable, so coupon_cd
                    // becomes an empty string.
                    if(edit.getText().length() <= 0) {
                        canApply = true;
                    } else {
                        AmanoHttpsData data = new AmanoHttpsData(getApplicationContext());
                        // A false result leaves canApply false, so only the not-found dialog is
                        // shown and the screen stays open.
                        boolean isCheck = data.getCouponData(edit.getText());
                        if (isCheck) {
                            canApply = true;
                        } else {
                            EditUserTextActivity.this.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog("入力されたクーポンは存在しません\n" + "お手元のクーポンコードを再度ご確認下さいませ");
                                }
                            });
                        }
                    }
                } catch (Error e) {
                } finally {
                    EditUserTextActivity.this.progressEnd();
                    EditUserTextActivity.this.closeSimpleThread();

                    if (canApply) {
                        EditUserTextActivity.this.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The code is stored on the order data before committing. The
                                // AddView variant commits with isAddCoupon true.
                                getOrderData().coupon_cd = edit.getText();
                                commitText(viewId == R.id.txtEditCouponCD_AddView);
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * The editor's own check runs first and shows its own dialog on failure; the emoji test only
     * sees text that passed it.
     */
    private void checkText() {
        if (edit.checkText()) {
            // 絵文字の判定
            if (UtilString.isEmoji(edit.getText())) {
                showDialog("不正な文字が入力されています");
            } else {
                commitText();
            }
        }
    }

    private void commitText() {
        commitText(false);
    }

    /**
     * isAddCoupon true replaces the normal return: instead of handing data back, it shows the
     * previous top child view and pushes O1001OrderResultActivity.
     */
    private void commitText(boolean isAddCoupon) {
        EditUserTextData data = new EditUserTextData();
        data.id = viewId;
        data.text = edit.getText();

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

        if(isAddCoupon) {
            prevTopChildViewShow();
            addView(O1001OrderResultActivity.class);
        } else {
            prevView(data);
        }
    }

    @Override
    public void prevView() {
        // Back navigation without a result also hides the keyboard, just as commitText does.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        super.prevView();
    }
}
