/*
 * Draws a vertical column of index letters and reports which letter the finger is over.
 * dispatchTouchEvent maps the touch y to a letter slot, notifies the listener, and shows the
 * letter in up to two optional TextViews. onDraw draws each letter in its slot and highlights the
 * selected one; both methods share selectedIndex, which is -1 while nothing is touched. setLetters
 * swaps the letter set and resizes the view to fit it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.ahwang.R;

public class SideBar extends View {

    private OnTouchingLetterChangedListener listener;
    /**
     * Defaults to A to Z plus "#", 27 entries, until setLetters replaces them.
     */
    private String letters[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView centerText;
    private TextView chooseText;

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }


    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no letters every event is consumed and nothing else happens.
        if (letters == null || letters.length == 0) {
            return true;
        }
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = selectedIndex;
        final OnTouchingLetterChangedListener listener = SideBar.this.listener;
        // The touch y is scaled to a slot; e.g. y 100 on a 540 px view with 27 letters gives 100 /
        // 540 * 27 = 5, which is "F". Touches at or below the bottom edge, or a full slot above
        // the top, give an index outside the array and are ignored below.
        final int touchedIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            // ACTION_UP and ACTION_CANCEL reset; DOWN and MOVE go through the default branch.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the background and the selection and hides both
                // text views.
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if (centerText != null) {
                    centerText.setVisibility(View.INVISIBLE);
                }
                if (chooseText != null) {
                    chooseText.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setBackgroundResource(R.drawable.sidebar_background);
                // The listener fires only when the slot changes, so moving within one letter does
                // not repeat the callback.
                if (oldSelected != touchedIndex) {
                    if (touchedIndex >= 0 && touchedIndex < letters.length) {
                        if (listener != null) {
                            listener.onLetterChanged(letters[touchedIndex]);
                        }
                        if (centerText != null) {
                            centerText.setText(letters[touchedIndex]);
                            centerText.setVisibility(View.VISIBLE);
                        }
                        if (chooseText != null) {
                            chooseText.setText(letters[touchedIndex]);
                            chooseText.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = touchedIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true consumes every event, whatever the action.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.length == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Integer slot height; each letter's baseline sits at the bottom of its slot, e.g. 540 /
        // 27 = 20 px gives baselines at 20, 40 and so on.
        int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#8E8E8E"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // Text size 20 is in raw pixels, not scaled for density.
            paint.setTextSize(20);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#c70504"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Resetting here stops the highlight colour and fake bold of the selected letter from
            // carrying into the next one; the base style is set again on each pass.
            paint.reset();
        }
    }

    public void setLetters(String[] letters) {
        // Null or empty input hides the sidebar and keeps the previous letters.
        if (letters == null || letters.length == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.letters = letters;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Height is one DIMEN_20DP per letter; the view must already have layout params, because
        // they are read and changed here.
        int height = letters.length * getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        layoutParams.height = height;
        setLayoutParams(layoutParams);
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView centerTextView) {
        // Optional; touch handling skips this text view while it is null.
        this.centerText = centerTextView;
    }

    public void setShowChooseText(TextView tv) {
        this.chooseText = tv;
    }

}
