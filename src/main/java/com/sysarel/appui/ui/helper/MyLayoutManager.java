/*
 * Places RecyclerView items in repeating groups of five across two rows: the first three share one
 * row at a third of the usable width each, and the last two share the next row at half width each.
 * On each pass, onLayoutChildren scraps all attached views and lays every item out again, starting
 * from the top-left padding. Each item is measured to its slot width, and the rows stack downward.
 */
package com.sysarel.appui.ui.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class MyLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams(){
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec){
        super.onMeasure(recycler,state, widthSpec, heightSpec);
    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        super.onLayoutChildren(recycler, state);
        //如果没有item直接返回
        //跳过preLayout，preLayout主要用于支持动画
        if (state.getItemCount() == 0)
        {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // A pre-layout with no children has nothing to animate from, so the pass is skipped.
        if (getChildCount() == 0 && state.isPreLayout()){
            return;
        }
        //将视图分离放入scrap缓存中，以准备重新对view进行排版
        detachAndScrapAttachedViews(recycler);
        //开始排版视图
        int itemCount = getItemCount();
        int left = 0;
        int top = 0;
        //每行5个为一组：前3个各占三分之一宽，后2个各占二分之一宽
        int thirdWidth=(getWidth() -getPaddingLeft()-getPaddingRight())/3;
        // Example: a width of 300 px with no padding gives thirdWidth 100 and halfWidth 150, so
        // slots 0–2 start at x 0, 100 and 200, and slots 3–4 at 0 and 150; integer division drops
        // any remainder.
        int halfWidth=(getWidth() -getPaddingLeft()-getPaddingRight())/2;
        //布局子view阶段
        left=getPaddingLeft();
        top=getPaddingTop();

        Rect rect=new Rect();
        for (int index=0;index<itemCount;index++)
        {
            int slotInGroup=index%5;
            //按照正常流程查看viewcache
            View view=recycler.getViewForPosition(index);
            addView(view);
            int itemWidth=0;
            if (slotInGroup<3)
                itemWidth=thirdWidth;
            else
                itemWidth=halfWidth;
            // widthUsed is the usable width minus the slot width, which leaves exactly the slot
            // width for the child.
            measureChildWithMargins(view, getWidth()-getPaddingLeft()-getPaddingRight()-itemWidth, 0);
            //由于已经调用了detachAndScrapAttachedViews，因此获取到的view是干净的
            int itemHeight= getDecoratedMeasuredHeight(view);
            calculateItemDecorationsForChild(view,rect);
            layoutDecorated(view,left,top,left+itemWidth,top+itemHeight);

            // Slots 2 and 4 end a row; the next row starts below it, moved down by the height of
            // that last item only.
            if (slotInGroup==2||slotInGroup==4)
            {
                top+=itemHeight;
                left=getPaddingLeft();
            }else {
                left+=itemWidth;
            }
        }
    }


}
