package com.garneren.business.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garneren.business.user.R;

/**
 * <p>Description 短信验证码输入框控件<p>
 */

public class VerificationCodeEditText extends FrameLayout {
    private String TAG = "VerificationCodeEditText";
    //    ================ 背景主体 ====================
    private LinearLayout codeMainLayout;
    //    ================ 输入框 ====================
    private EditText codeEdit;
    private Context context;
    //    ================ 验证码文字 ====================
    private TextView codeText0;
    private TextView codeText1;
    private TextView codeText2;
    private TextView codeText3;
    private ImageView codeImg0;
    private ImageView codeImg1;
    private ImageView codeImg2;
    private ImageView codeImg3;
    //    ================ xml 定义 属性 ====================
    private int textColor = 0xff000000;
    private int textSize = 14;
    private int backgroundRes = R.drawable.bg_border_bottom_gold;
    private int cursorImg = R.drawable.guangbiao;
    private int cursorHeight = 30;
    //    ================ 获取验证码回调 ====================
    private OnInputListener inputListener;

    public void setOnInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public VerificationCodeEditText(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.edittext_verification_code, this);
        bindViews(view,attrs);
        setListeners();
    }

    private void bindViews(View view,AttributeSet attrs) {
        codeMainLayout = view.findViewById(R.id.user_ll_codeMain);
        codeEdit = view.findViewById(R.id.user_edit_codeNum);

        codeText0 = view.findViewById(R.id.user_tuser_code0);
        codeText1 = view.findViewById(R.id.user_tuser_code1);
        codeText2 = view.findViewById(R.id.user_tuser_code2);
        codeText3 = view.findViewById(R.id.user_tuser_code3);

        codeImg0 = view.findViewById(R.id.user_img_code0);
        codeImg1 = view.findViewById(R.id.user_img_code1);
        codeImg2 = view.findViewById(R.id.user_img_code2);
        codeImg3 = view.findViewById(R.id.user_img_code3);

//        =============== 设置属性 ====================

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.user_code_edittext);

        textColor =  typedArray.getColor(R.styleable.user_code_edittext_user_codeTextColor,textColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.user_code_edittext_user_codeTextSize,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        backgroundRes = typedArray.getResourceId(R.styleable.user_code_edittext_user_codeTextBackgroud,backgroundRes);
        cursorImg= typedArray.getResourceId(R.styleable.user_code_edittext_user_codeCursorImg,cursorImg);
        cursorHeight  = typedArray.getDimensionPixelSize(R.styleable.user_code_edittext_user_codeCursorHeight,cursorHeight);
        typedArray.recycle();
        Log.d(TAG, cursorImg+"");

        codeText0.setTextColor(textColor);
        codeText1.setTextColor(textColor);
        codeText2.setTextColor(textColor);
        codeText3.setTextColor(textColor);

        codeText0.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        codeText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        codeText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        codeText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        codeText0.setBackgroundResource(backgroundRes);
        codeText1.setBackgroundResource(backgroundRes);
        codeText2.setBackgroundResource(backgroundRes);
        codeText3.setBackgroundResource(backgroundRes);

        LayoutParams params0 = (LayoutParams) codeImg0.getLayoutParams();
        params0.height = cursorHeight;
        codeImg0.setLayoutParams(params0);

        LayoutParams params1 = (LayoutParams) codeImg1.getLayoutParams();
        params1.height = cursorHeight;
        codeImg1.setLayoutParams(params1);

        LayoutParams params2 = (LayoutParams) codeImg2.getLayoutParams();
        params2.height = cursorHeight;
        codeImg2.setLayoutParams(params2);

        LayoutParams params3 = (LayoutParams) codeImg3.getLayoutParams();
        params3.height = cursorHeight;
        codeImg3.setLayoutParams(params3);

        Glide.with(this).load(cursorImg).into(codeImg0);
        Glide.with(this).load(cursorImg).into(codeImg1);
        Glide.with(this).load(cursorImg).into(codeImg2);
        Glide.with(this).load(cursorImg).into(codeImg3);
    }


    private void setListeners() {


        codeMainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEdit.setFocusable(true);
                codeEdit.setFocusableInTouchMode(true);
                codeEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(codeEdit, 0);
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    String msg = s.toString();
                    char[] text0 = {'\u0004'};
                    char[] charAry = msg.toCharArray();
                    switch (msg.length()) {
                        case 1:
                            if ("" + charAry[0] != null) {
                                codeText0.setText("" + charAry[0]);
                                codeText1.setText("");

                                codeImg1.setVisibility(VISIBLE);
                                codeImg0.setVisibility(INVISIBLE);
                                codeImg2.setVisibility(INVISIBLE);
                            }
                            break;
                        case 2:
                            if ("" + charAry[1] != null) {
                                codeText1.setText("" + charAry[1]);
                                codeText2.setText("");

                                codeImg2.setVisibility(VISIBLE);
                                codeImg1.setVisibility(INVISIBLE);
                                codeImg3.setVisibility(INVISIBLE);
                            }
                            break;
                        case 3:
                            if ("" + charAry[2] != null) {
                                codeText2.setText("" + charAry[2]);
                                codeText3.setText("");

                                codeImg3.setVisibility(VISIBLE);
                                codeImg2.setVisibility(INVISIBLE);
                            }
                            break;
                        case 4:
                            if ("" + charAry[3] != null) {
                                codeText0.setText("" + charAry[0]);
                                codeText1.setText("" + charAry[1]);
                                codeText2.setText("" + charAry[2]);
                                codeText3.setText("" + charAry[3]);
                                codeImg0.setVisibility(INVISIBLE);
                                codeImg1.setVisibility(INVISIBLE);
                                codeImg2.setVisibility(INVISIBLE);
                                codeImg3.setVisibility(INVISIBLE);
                            }
                            break;
                        default:
                            break;
                    }

                } else {
                    codeText0.setText("");
                    codeImg0.setVisibility(VISIBLE);
                    codeImg1.setVisibility(INVISIBLE);
                }
                if (inputListener != null) {
                    inputListener.onTextInput(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        codeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switch (codeEdit.getText().toString().length()) {
                        case 0:
                            codeImg0.setVisibility(VISIBLE);
                            break;
                        case 1:
                            codeImg1.setVisibility(VISIBLE);
                            break;
                        case 2:
                            codeImg2.setVisibility(VISIBLE);
                            break;
                        case 3:
                            codeImg3.setVisibility(VISIBLE);
                            break;
                    }

                } else {
                    codeImg0.setVisibility(INVISIBLE);
                    codeImg1.setVisibility(INVISIBLE);
                    codeImg2.setVisibility(INVISIBLE);
                    codeImg3.setVisibility(INVISIBLE);
                }
            }
        });

    }

    public interface OnInputListener {
        void onTextInput(CharSequence charSequence, int start, int before, int count);

    }

    public String getCode() {
        return codeEdit.getText().toString();
    }
}
