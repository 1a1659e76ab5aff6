/*
 * Keeps companion views in step with an EditText's content. etFocus attaches a TextWatcher, and on
 * every text change the given type picks one helper. That helper re-reads the whole trimmed text
 * and sets an image's visibility or background, a TextView's background, or both. Blank or
 * too-short input gives the button_on style and other input gives button, while type 4 switches
 * between asset drawables. Nothing is stored between calls.
 */
package com.telrovex.powergrid.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovex.powergrid.R;

public class Interaction {

    /**
     * et焦点
     *
     * @param context
     * @param editText
     * @param img
     */
    public void etFocus(Context context, EditText editText,
                        ImageView img, TextView tv_img, int type) {


        // Each call adds another watcher, so calling etFocus twice on one field runs the update
        // twice per change. Only onTextChanged does any work.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Type 1 checks for empty text and sets visibility, 2 needs six characters, 3
                // needs any non-blank text, 4 checks for empty text and swaps drawables, and 5
                // sets visibility only. Any other value does nothing.
                switch (type) {
                    case 1:
                        imgShowHidden(context, editText, img, tv_img);
                        break;
                    case 2:
                        imgYzShowHidden(context, editText, tv_img);
                        break;
                    case 3:
                        imgFeedbackShowHidden(context, editText, tv_img);
                        break;
                    case 4:
                        imgAssetShowHidden(context, editText, img, tv_img);
                        break;
                    case 5:
                        imgShowHiddenDle(context, editText, img);
                    default:
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * img与et交互
     *
     * @param context
     * @param editText
     * @param img
     * @param tv_img
     */
    @SuppressLint("NewApi")
    private void imgShowHidden(Context context, EditText editText,
                               ImageView img, TextView tv_img) {
        // Because of trim(), whitespace-only text such as "  " counts as empty, so img is hidden
        // and tv_img gets button_on.
        if (editText.getText().toString().trim().equals("")) {
            img.setVisibility(View.GONE);
            tv_img.setBackground(context.getResources().getDrawable(R.drawable.button_on));
        } else {
            img.setVisibility(View.VISIBLE);
            tv_img.setBackground(context.getResources().getDrawable(R.drawable.button));
        }
    }

    @SuppressLint("NewApi")
    private void imgYzShowHidden(Context context, EditText editText, TextView tv_img) {
        // Text shorter than six characters after trimming keeps button_on. For example, "abc12"
        // (5) stays button_on and "abc123" (6) switches to button.
        if (editText.getText().toString().trim().length() < 6) {
            tv_img.setBackground(context.getResources().getDrawable(R.drawable.button_on));
        } else {
            tv_img.setBackground(context.getResources().getDrawable(R.drawable.button));
        }
    }

    @SuppressLint("NewApi")
    private void imgFeedbackShowHidden(Context context, EditText editText, TextView tv_img) {

        // A length is never negative, so this branch is taken only for blank text.
        if (editText.getText().toString().trim().length() <= 0) {

            tv_img.setBackground(context.getResources().getDrawable(R.drawable.button_on));
        } else {
            tv_img.setBackground(context.getResources().getDrawable(R.drawable.button));
        }
    }

    /**
     * img背景与et交互
     *
     * @param context
     * @param editText
     * @param img
     * @param tv_img
     */

    @SuppressLint("NewApi")
    private void imgAssetShowHidden(Context context, EditText editText, ImageView img, TextView tv_img) {

        // Here img stays visible, and only its background swaps between main_white and delete.
        if (editText.getText().toString().trim().equals("")) {
            img.setBackground(context.getResources().getDrawable(R.drawable.main_white));
            tv_img.setBackground(context.getResources().getDrawable(R.drawable.button_asset_no));

        } else {
            img.setBackground(context.getResources().getDrawable(R.drawable.delete));
            tv_img.setBackground(context.getResources().getDrawable(R.drawable.burron_asset_yes));
        }

    }

    /**
     * img与et交互
     *
     * @param context
     * @param editText
     * @param img
     */
    @SuppressLint("NewApi")
    private void imgShowHiddenDle(Context context, EditText editText, ImageView img) {
        if (editText.getText().toString().trim().equals("")) {
            // INVISIBLE keeps the image's layout space, unlike GONE in imgShowHidden, so nearby
            // views do not shift as text appears or clears.
            img.setVisibility(View.INVISIBLE);
        } else {
            img.setVisibility(View.VISIBLE);
        }
    }


}
