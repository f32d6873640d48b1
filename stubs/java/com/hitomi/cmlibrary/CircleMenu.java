// Stand-in for the CircleMenu library (not served): a main button with sub buttons in a ring.
package com.hitomi.cmlibrary;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/** Child 0 is the main button, child i+1 is sub button i. */
public class CircleMenu extends FrameLayout {
    private ImageButton mainButton;
    private int openIcon, closeIcon;
    private boolean opened = false;
    private OnMenuSelectedListener selectedListener;
    private OnMenuStatusChangeListener statusListener;

    public CircleMenu(Context context) {
        this(context, null);
    }

    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleMenu setMainMenu(int mainMenuColor, int openMenuResource, int closeMenuResource) {
        openIcon = openMenuResource;
        closeIcon = closeMenuResource;
        mainButton = newButton(mainMenuColor, openMenuResource);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    close();
                } else {
                    open();
                }
            }
        });
        addView(mainButton, 0);
        return this;
    }

    public CircleMenu addSubMenu(int menuColor, int menuResource) {
        ImageButton sub = newButton(menuColor, menuResource);
        sub.setVisibility(GONE);
        sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOfChild(v) - 1;
                if (selectedListener != null) {
                    selectedListener.onMenuSelected(index);
                }
                close();
            }
        });
        addView(sub);
        return this;
    }

    public CircleMenu setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public CircleMenu setOnMenuStatusChangeListener(OnMenuStatusChangeListener listener) {
        statusListener = listener;
        return this;
    }

    private ImageButton newButton(int color, int icon) {
        ImageButton button = new ImageButton(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(color);
        button.setBackground(bg);
        button.setImageResource(icon);
        int size = dp(48);
        button.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
        return button;
    }

    private void open() {
        opened = true;
        mainButton.setImageResource(closeIcon);
        int count = getChildCount() - 1;
        int side = Math.min(getWidth(), getHeight());
        float radius = side > 0 ? side / 2f - dp(24) : dp(80);
        for (int i = 0; i < count; i++) {
            View sub = getChildAt(i + 1);
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            sub.setTranslationX((float) (radius * Math.cos(angle)));
            sub.setTranslationY((float) (radius * Math.sin(angle)));
            sub.setVisibility(VISIBLE);
        }
        if (statusListener != null) {
            statusListener.onMenuOpened();
        }
    }

    private void close() {
        opened = false;
        mainButton.setImageResource(openIcon);
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        if (statusListener != null) {
            statusListener.onMenuClosed();
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
