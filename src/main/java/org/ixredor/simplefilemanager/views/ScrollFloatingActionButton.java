/*
 * A floating action button that hides itself while an attached list scrolls down and returns when
 * it scrolls up. attachListView loads both animations, resets state and registers the button as
 * the list's scroll listener, so it must be called before scrolling has any effect. isHidden keeps
 * each animation from replaying while the direction stays the same.
 */
package org.ixredor.simplefilemanager.views;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import org.ixredor.simplefilemanager.R;

public class ScrollFloatingActionButton extends FloatingActionButton implements AbsListView.OnScrollListener {

    /**
     * Index of the first visible row at the last onScroll, used to tell direction.
     */
    private int previousFirstVisibleItem;

    private Animation upAnimation;
    private Animation downAnimation;
    private boolean isHidden;

    public ScrollFloatingActionButton(Context context) {
        super(context);
    }

    public ScrollFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachListView(AbsListView listView) {
        upAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_up);
        downAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_down);
        previousFirstVisibleItem = 0;
        isHidden = false;
        listView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) { }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: moving from row 0 to row 3 hides the button, then from 3 to 2 shows it; an
        // unchanged index does nothing.
        if (firstVisibleItem > previousFirstVisibleItem) {
            scrollDown();
        } else if (firstVisibleItem < previousFirstVisibleItem) {
            scrollUp();
        }
        previousFirstVisibleItem = firstVisibleItem;
    }

    private void scrollUp() {
        if (isHidden) {
            startAnimation(upAnimation);
            isHidden = false;
            setEnabled(true);
            setClickable(true);
        }
    }

    private void scrollDown() {
        if (!isHidden) {
            startAnimation(downAnimation);
            isHidden = true;
            // Disabled and unclickable while hidden, so taps on the hidden button do nothing.
            setEnabled(false);
            setClickable(false);
        }
    }
}
