/*
 * Builds a custom icon and hands it back to MainActivity. A color chosen in the picker fills a
 * 150×150 pixel buffer, which becomes a new bitmap shown in the icon view. Text typed in the name
 * field is capped at ten characters and drawn onto the icon through the view's drawWithText.
 * Tapping OK renders the icon view at its laid-out size into a fresh bitmap, stores it in
 * MainActivity's static selectedBitmap and finishes with result code 201. onCreate sets up the
 * buffer, canvas and listeners that the callbacks use later.
 */
package com.teldarel.myicons.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldarel.myicons.R;
import com.teldarel.myicons.base.BaseActivity;
import com.teldarel.myicons.colorpicker.ActionMode;
import com.teldarel.myicons.colorpicker.listeners.ColorListener;
import com.teldarel.myicons.colorpickerview.ColorPickerView;
import com.teldarel.myicons.colorpickerview.sliders.AlphaSlideBar;
import com.teldarel.myicons.colorpickerview.sliders.BrightnessSlideBar;
import com.teldarel.myicons.weidget.MyImageView;

public class CustomizeActivity extends BaseActivity {
    /**
     * Size of the color-fill bitmap; pixels and pixelCount are sized from these in onCreate, so
     * 150×150 gives a buffer of 22500 pixels.
     */
    public int width=150;
    public int height=150;
    public MyImageView iconView;
    public ColorPickerView colorPickerView;
    public int pixelCount;
    public Bitmap bitmap;
    public EditText nameeditText;
    public int[] pixels;
    public Canvas canvas;
    public Paint paint;
    public TextView ok;

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.bt_ok){
            View v=iconView;
            // These locals shadow the 150×150 fields, so the saved bitmap takes the icon view's
            // measured size, not the fill size.
            int width = v.getWidth();
            int height = v.getHeight();
            Bitmap editBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(editBitmap);
            // Laying the view out at the origin with its own size makes draw paint it from the
            // bitmap's top-left corner.
            v.layout(0, 0, width, height);
            v.draw(canvas);
            // MainActivity reads this static field once it sees result code 201, so it has to be
            // set before finish.
            MainActivity.selectedBitmap=editBitmap;
            setResult(201);
            finish();
        }
        super.onClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_customize);
        colorPickerView = findViewById(R.id.colorPickerView);
        colorPickerView.setActionMode(ActionMode.ALWAYS);
        ok=findViewById(R.id.bt_ok);
        colorPickerView.setDebounceDuration(1);
        iconView=findViewById(R.id.iv_icon);
        nameeditText=findViewById(R.id.edit_name);
        canvas=new Canvas();
         paint=new Paint();
         paint.setColor(Color.WHITE);
        pixels = new int[width * height];
        pixelCount = width * height;
        iconView.draw(canvas);
        AlphaSlideBar alphaSlideBar = findViewById(R.id.alphaSlideBar);
        colorPickerView.setAlphaSlideBar(alphaSlideBar);
        BrightnessSlideBar brightnessSlideBar = findViewById(R.id.brightnessSlide);
        colorPickerView.setBrightnessSlider(brightnessSlideBar);


        View backView = findViewById(R.id.imageView16);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        nameeditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The setText below fires this listener again; on that pass the length is exactly
                // 10, so truncation stops. For example, pasting 12 characters keeps the first 10.
                if(nameeditText.getText().toString().length()>10){
                    nameeditText.setText(nameeditText.getText().toString().substring(0,10));
                }
                iconView.drawWithText(canvas,nameeditText.getText().toString());
                iconView.invalidate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        colorPickerView.setColorListener(new ColorListener() {
            @Override
            public void onColorSelected(int color, boolean fromUser) {


                // Every pixel gets the same ARGB color, and each color event builds a new
                // immutable bitmap instead of reusing the previous one.
                for (int i = 0; i < pixelCount; i++) {
                    pixels[i] = color;
                }


                bitmap = Bitmap.createBitmap(pixels,
                        width, height, Bitmap.Config.ARGB_8888);

                iconView.setImageBitmap(bitmap);




            }
        });

        ok.setOnClickListener(this);
    }
}
