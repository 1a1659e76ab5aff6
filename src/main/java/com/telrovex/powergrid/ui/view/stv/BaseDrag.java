/*
 * Hosts an editable label canvas: lb holds the BaseElements, and this view hit-tests, selects,
 * deletes and aligns them while onDraw paints the label background into an offscreen bitmap of
 * size w×h. Selection lives in each element's isselected flag; setUnSelected clears it and
 * notifies onUnSelected, and sendNoitcs reports the selected entityId to callBack as a Handler
 * message. The protected helpers map touch coordinates to elements with getSelected, getScale and
 * getDelete. Alignment then edits element left/top fields directly, using w and h when a single
 * element is aligned to the label. w and h must be positive, since the buffer bitmap is created
 * from them.
 */
package com.telrovex.powergrid.ui.view.stv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.widget.FrameLayout;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.ui.template.TemplateDetailsActivity;
import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.ui.view.stv.core.Element;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.sdk.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseDrag extends FrameLayout{
    protected Activity _context;
    /**
     * Every hit test and alignment walks lb.Elements; deleteSelected swaps in a new list rather
     * than editing this one.
     */
    public Label lb = new Label("", 100, 100);
    public String excelFileName;
    /**
     * Bound to mBufferBitmap by the constructor; onDraw paints through it.
     */
    Canvas mCanvas = new Canvas();
    protected PointF point = new PointF();
    public Handler callBack;
    /**
     * Label size in pixels, used as the buffer bitmap size, the target rectangle in onDraw and the
     * frame for single-element alignment.
     */
    int w;
    int h;
    float tempWidth;
    float tempHeight;
    /**
     * When set, onDraw stretches this image over the whole w×h area instead of the white rounded
     * rectangle.
     */
    public Bitmap currentLabelImage = null;
    protected int ACTION = 0;
    public  BaseElement currentElement;
    public Bitmap mBufferBitmap;
/**
 * Reports the selected element id to callBack, or an empty id after clearing every selection when
 * element is null or not selected.
 */
public  void sendNoitcs(BaseElement element)
{
    // With no handler attached nothing is sent, and selection is not cleared either.
    if(callBack != null)
    {
        Message message = new Message();
        Bundle bundle = new Bundle();

        // A non-null element that is not selected is treated like null: an empty id is sent and
        // every element is deselected.
        if(element != null && element.isselected == true)
        {
            bundle.putString("ID", element.entityId);
        }else
        {
            bundle.putString("ID", "");
            setUnSelected();
            if(_context instanceof TemplateDetailsActivity)
            {

            }else {

            }
        }

        message.setData(bundle);
        // Posted with a 1 ms delay, so the handler receives the id on its own looper after this
        // call returns rather than during it.
        callBack.sendMessageDelayed(message, 1);
    }
}
    public BaseDrag(Activity context, int w, int h,float tempWidth,float tempHeight) {
        super(context);
        // FrameLayout skips onDraw by default; without this the background painting in onDraw
        // would never run.
        this.setWillNotDraw(false);
        _context = context;
        this.w = w;
        this.h = h;
        this.tempWidth = tempWidth;
        this.tempHeight = tempHeight;

        // 根据尺寸创建画板图片,相当于画板 Canvas
        mBufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        LogUtils.i("模板尺寸2","w="+w+"h="+h);
        if ((mBufferBitmap != null)
                && (!mBufferBitmap.isRecycled())) {
            // 以Bitmap为绘图目标,创建画布
            mCanvas.setBitmap(mBufferBitmap);
        }
    }

    /**
     * Collects every element whose box contains (x, y), edges included, scanning from the last
     * (topmost) element down, then returns the one with the smallest area. Equal areas keep the
     * earlier-found, topmost one. For example, a 200×100 background and a 50×20 text both under
     * the point return the text. Returns null when nothing contains the point.
     */
    protected BaseElement getSelected(float x, float y) {
        List<BaseElement> list = new ArrayList<>();
        for (int i = lb.Elements.size() - 1; i >= 0; i--) {
            BaseElement bfe = lb.Elements.get(i);
            if (bfe.left <= x && (bfe.left + bfe.width) >= x) {
                if (bfe.top <= y && (bfe.top + bfe.height) >= y)
                {
                    list.add(bfe);
                }
            }
        }
        BaseElement baseElement = null;
        if(list.size() > 0)
        {
            baseElement = list.get(0);
            for(int i = 0;i < list.size();i++)
            {
                if( baseElement.width*baseElement.height > list.get(i).width * list.get(i).height)
                {
                    baseElement = list.get(i);
                }
            }
        }
        return baseElement;
    }
    /**
     * Promotes every backselected element to isselected and returns the last one promoted, or null
     * if none. The second loop clears all backselected marks, so an immediate repeat call returns
     * null; elements already selected stay selected.
     */
    protected BaseElement setselectede() {
        BaseElement selected = null;
        for (BaseElement bfe : lb.Elements) {
            if (bfe.backselected) {
                bfe.isselected = true;
                selected = bfe;
            }

        }
        for (BaseElement bfe : lb.Elements) {
            bfe.backselected = false;
        }

        return selected;
    }

    /**
     * Scans top-down like getSelected and returns the first non-null result of Element.isscale.
     * Every element must be an Element, or the cast throws ClassCastException.
     */
    protected BaseElement getScale(float x, float y) {
        for (int i = lb.Elements.size() - 1; i >= 0; i--) {
            BaseElement bfe = ((Element) lb.Elements.get(i)).isscale(x, y);
            if (bfe != null) {
                return bfe;
            }
        }
        return null;
    }

    /**
     * Unlike getScale, this scans from the first element, so among overlapping delete areas the
     * bottom-most match wins. It returns the list element itself, not what isDelete returned.
     */
    protected BaseElement getDelete(float x, float y) {
        for (BaseElement bfe : lb.Elements) {
            if (((Element) bfe).isDelete(x, y) != null) {
                return bfe;
            }
        }
        return null;
    }
/**
 * Also clears iszoom, and fires onUnSelected even when nothing was selected.
 */
public  void setUnSelected()
{
    for (BaseElement element : lb.Elements) {
        element.isselected = false;
        element.iszoom = false;
    }
    if(this.onUnSelected != null)
    {
        this.onUnSelected.onUnSelected();
    }
}
    private OnUnSelected onUnSelected;
    public void setOnUnSelected(OnUnSelected onUnSelected)
    {
        this.onUnSelected = onUnSelected;
    }
    public interface OnUnSelected
    {
        void  onUnSelected();
    }
    /**
     * Keeps every element that is not both selected and unlocked, so locked selections survive.
     * The first survivor becomes selected and is returned, or null is returned when the label is
     * left empty. For example, [A selected, B locked and selected, C] becomes [B, C] with B
     * returned.
     */
    public BaseElement deleteSelected() {
        List<BaseElement> list = new CopyOnWriteArrayList<>();
        for (BaseElement bfe : lb.Elements) {
            if (!(bfe.isselected && bfe.isLock != 1)) {
                list.add(bfe);
            }
        }
        BaseElement bfe = null;
        if (list.size() > 0) {
            list.get(0).isselected = true;
            bfe = list.get(0);
        }
        lb.Elements = list;
        return bfe;
    }
    /**
     * Counts selected elements, locked ones included; returns 0 when lb or its list is null.
     */
    public int getSelectedElementSize(){
        int selectedElementSize = 0;
        if (lb != null && lb.Elements != null) {
            List<BaseElement> elements = lb.Elements;

            for (BaseElement baseElement : elements) {
                if (baseElement.isselected) {
                    selectedElementSize++;
                }
            }
        }
        return selectedElementSize;
    }
    /**
     * 元素对齐方式排版
     *
     * @param typeAlign 方式 0 横向居中 1左对齐 2 右对齐 3上下居中 4 上对齐 5 下对齐 6 横向等距居中 7纵向等距居中
     */
    public void alignViews(int typeAlign) {
        // Reference element for cases 0 to 5, chosen among selected unlocked elements; the other
        // elements are aligned to it.
        BaseElement middleElement = null;
        switch (typeAlign) {
            case 0://水平居中
                //大于一个组件时判断,只有一个组件时全屏居中
                if (getSelectedElementSize() > 1) {
                    // getSelectedElementSize counts locked elements too, so with two selected of
                    // which one is locked, elements ends with one entry and the size check below
                    // moves nothing.
                    List<BaseElement> elements = new ArrayList<>();
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            if (middleElement == null && baseElement != null) {
                                // The first selected unlocked element seeds the reference; a later
                                // one replaces it only when wider, so the widest element sets the
                                // centre line.
                                middleElement = baseElement;
                            } else {
                                if (middleElement.width < baseElement.width) {
                                    middleElement = baseElement;
                                }
                            }
                            elements.add(baseElement);
                        }
                    }
                    if (elements.size()>=2 && middleElement != null) {
                        for (BaseElement tempBaseElement : elements) {
                            // Lefts are set so the centres match: a widest element at left 10,
                            // width 100 has centre 60, so a width-40 element moves to 60-20=40.
                            tempBaseElement.left = (middleElement.left + middleElement.width / 2 - tempBaseElement.width / 2);
                        }
                    }


                }else{
                       for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            // With at most one selected element, each selected unlocked element is
                            // centred on the label width, e.g. w 400 and width 100 give left 150.
                            baseElement.left = (w - baseElement.width) / 2;
                        }
                    }
                }
                break;
            case 1: //左对齐

                //大于一个组件时判断,只有一个组件时靠左
                if (getSelectedElementSize() > 1) {
                    List<BaseElement> elements = new ArrayList<>();
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            if (middleElement == null && baseElement != null) {
                                middleElement = baseElement;
                            } else {
                                // Keeps the smallest left, so every chosen element moves to the
                                // leftmost edge.
                                if (middleElement.left > baseElement.left) {
                                    middleElement = baseElement;
                                }
                            }
                            elements.add(baseElement);
                        }
                    }
                    if (elements.size()>=2 && middleElement != null) {
                        for (BaseElement tempBaseElement : elements) {
                            tempBaseElement.left = middleElement.left ;
                        }
                    }
                }else {
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            // A lone element is placed 8 px from the label's left edge.
                            baseElement.left = 8;
                        }
                    }
                }
                break;
            case 2: //右对齐
                //大于一个组件时判断,只有一个组件时靠右
                if (getSelectedElementSize() > 1) {
                    List<BaseElement> elements = new ArrayList<>();
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            if (middleElement == null && baseElement != null) {
                                middleElement = baseElement;
                            } else {
                                // The element with the greatest right edge (left+width) becomes
                                // the reference.
                                if (middleElement.left+middleElement.width < baseElement.left+baseElement.width) {
                                    middleElement = baseElement;
                                }
                            }
                            elements.add(baseElement);
                        }
                    }
                    if (elements.size()>=2 && middleElement != null) {
                        for (BaseElement tempBaseElement : elements) {
                            // Right edges are matched: a reference right edge of 300 puts a
                            // width-50 element at left 250.
                            tempBaseElement.left = middleElement.left + middleElement.width - tempBaseElement.width   ;
                        }
                    }
                }else {
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            // Alone, the element's right edge sits 8 px inside w.
                            baseElement.left = w - baseElement.width -8;
                        }
                    }
                }

                break;
            case 3://垂直居中
                //大于一个组件时判断,只有一个组件时全屏居中
                if (getSelectedElementSize() > 1) {
                    List<BaseElement> elements = new ArrayList<>();
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            if (middleElement == null && baseElement != null) {
                                middleElement = baseElement;
                            } else {
                                // The tallest element sets the horizontal centre line, mirroring
                                // case 0 on the vertical axis.
                                if (middleElement.height < baseElement.height) {
                                    middleElement = baseElement;
                                }
                            }
                            elements.add(baseElement);
                        }
                    }
                    if (elements.size()>=2 && middleElement != null) {
                        for (BaseElement tempBaseElement : elements) {
                            tempBaseElement.top = (middleElement.top + middleElement.height / 2 - tempBaseElement.height / 2);
                        }
                    }


                }else{
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            // (h - height)/2 centres the element vertically on the label, e.g. h
                            // 300 and height 60 give top 120.
                            baseElement.top = (h-baseElement.height)/2;
                        }
                    }
                }

                break;
            case 4://上对齐
                if (getSelectedElementSize() > 1) {
                    List<BaseElement> elements = new ArrayList<>();
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            if (middleElement == null && baseElement != null) {
                                middleElement = baseElement;
                            } else {
                                // Keeps the smallest top, so every chosen element lines up with
                                // the highest one.
                                if (middleElement.top > baseElement.top) {
                                    middleElement = baseElement;
                                }
                            }
                            elements.add(baseElement);
                        }
                    }
                    if (elements.size()>=2 && middleElement != null) {
                        for (BaseElement tempBaseElement : elements) {
                            tempBaseElement.top = middleElement.top ;
                        }
                    }
                }else {
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            baseElement.top = 8;
                        }
                    }
                }

                break;
            case 5://下对齐
                if (getSelectedElementSize() > 1) {
                    List<BaseElement> elements = new ArrayList<>();
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            if (middleElement == null && baseElement != null) {
                                middleElement = baseElement;
                            } else {
                                if (middleElement.top+middleElement.height < baseElement.top+baseElement.height) {
                                    middleElement = baseElement;
                                }
                            }
                            elements.add(baseElement);
                        }
                    }
                    if (elements.size()>=2 && middleElement != null) {
                        for (BaseElement tempBaseElement : elements) {
                            // Bottom edges are matched to the lowest element's bottom
                            // (top+height).
                            tempBaseElement.top = middleElement.top + middleElement.height - tempBaseElement.height ;
                        }
                    }
                }else {
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            // Alone, the element's bottom sits 8 px above the label's bottom edge.
                            baseElement.top = h - baseElement.height-8;
                        }
                    }
                }
                break;
            case 6://横向等距居中
                {
                    float totalLeft = 0; //起点加上各元素宽度的和
                    float totalWidths = 0; //各元素宽度的和
                    List<BaseElement> elements = new ArrayList<>();
                    for (BaseElement baseElement : lb.Elements) {
                        //判断方式方法
                        if (baseElement.isselected && baseElement.isLock != 1) {
                            elements.add(baseElement);
                        }
                    }
                    // Fewer than three selected unlocked elements leaves everything in place,
                    // since two elements have no interior gap to even out.
                    if(elements.size() >=3)
                    {
                        for (BaseElement element_e: elements) {
                            totalWidths += element_e.width;
                        }
                        //根据left坐标大小排序
                        for (int i = 0;i<elements.size()-1;i++)
                        {
                            for( int j=i+1; j<elements.size(); j++)
                            {
                                // An exchange sort orders the list by left, so the first and last
                                // entries fix the span to distribute.
                                if (elements.get(i).left > elements.get(j).left) {
                                    BaseElement temp = elements.get(i);
                                    elements.set(i, elements.get(j));
                                    elements.set(j, temp);
                                }
                            }
                        }
                        BaseElement firstElemnet = elements.get(0); //第一个
                        BaseElement lastElemnet = elements.get(elements.size() - 1);
                        float totalWidthsNotlast = totalWidths - lastElemnet.width; //去掉最后一个的元素宽度总和
                        // This is the free space between the first element's left and the last
                        // element's left, after subtracting every width except the last. For
                        // example, with lefts 0, 50 and 200 and widths of 20 each, it is
                        // 200-0-40=160, split into 2 gaps of 80.
                        float allspacing = lastElemnet.left - firstElemnet.left - totalWidthsNotlast;
                        if(allspacing>0)
                        {
                            float everyspacing = allspacing / (elements.size() - 1);
                            // The first element stays put; element i moves to first.left plus the
                            // widths of elements 0 to i-1 plus i gaps. In the example, the middle
                            // element moves to 0+20+80=100 and the last to 100+20+80=200, its own
                            // left, so only interior elements shift.
                            for (int i = 1; i < elements.size();i++)
                            {
                                BaseElement baseElementwhile = elements.get(i);
                                totalLeft = 0;
                                for (int j=0; j< i ;j++)
                                {
                                    if(j==0)
                                    {
                                        totalLeft = elements.get(0).left + elements.get(0).width;
                                    }
                                    else
                                    {
                                        totalLeft += elements.get(j).width;
                                    }
                                    totalLeft += everyspacing;
                                }
                                baseElementwhile.left=totalLeft; //起点坐标加上各个宽度后的总距离
                            }
                        }else
                        {
                            // A gap of zero or less means the widths already fill or overlap the
                            // span, so nothing moves and a toast is shown instead.
                            ToastUtils.show(_context, _context.getString(R.string.element_width_and_greater_than_label_width));
                        }

                    }

                }
                break;
            case 7://纵向等距
            {
                float totalTop = 0;
                float totalHeights = 0;
                List<BaseElement> elements = new ArrayList<>();
                for (BaseElement baseElement : lb.Elements) {
                    //判断方式方法
                    if (baseElement.isselected && baseElement.isLock != 1) {
                        elements.add(baseElement);
                    }
                }
                // Same scheme as case 6, on top and height: at least three elements, sorted by
                // top, with the first and last staying fixed.
                if(elements.size() >=3)
                {
                    for (BaseElement element_e: elements) {
                        totalHeights += element_e.height;
                    }
                    //根据top坐标大小排序
                    for (int i = 0;i<elements.size()-1;i++)
                    {
                        for( int j=i+1; j<elements.size(); j++)
                        {
                            if (elements.get(i).top > elements.get(j).top) {
                                BaseElement temp = elements.get(i);
                                elements.set(i, elements.get(j));
                                elements.set(j, temp);
                            }
                        }
                    }
                    BaseElement firstElemnet = elements.get(0); //第一个
                    BaseElement lastElemnet = elements.get(elements.size() - 1);
                    float totalHeightsNotlast = totalHeights - lastElemnet.height; //去掉最后一个的元素高度总和
                    // Example: tops 0, 30 and 300 with heights 50, 50 and 100 give 300-0-100=200,
                    // so each gap is 100. The middle element moves to 0+50+100=150, and the last
                    // lands back on 300.
                    float allspacing = lastElemnet.top -  firstElemnet.top - totalHeightsNotlast;
                    if(allspacing>0)
                    {
                        float everyspacing = allspacing / (elements.size() - 1);
                        for (int i = 1; i < elements.size();i++)
                        {
                            BaseElement baseElementwhile = elements.get(i);
                            totalTop = 0;
                            for (int j=0; j< i ;j++)
                            {
                                if(j==0)
                                {
                                    totalTop = elements.get(0).top + elements.get(0).height;
                                }
                                else
                                {
                                    totalTop += elements.get(j).height;
                                }
                                totalTop += everyspacing;
                            }
                            baseElementwhile.top=totalTop; //起点坐标加上各个高度后的总距离
                        }
                    }else
                    {
                        // No positive gap means the heights fill or overlap the span, so nothing
                        // moves and a toast is shown.
                        ToastUtils.show(_context, _context.getString(R.string.element_height_and_greater_than_gap_height));
                    }
                }
            }
            break;

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything after this call paints into mBufferBitmap through mCanvas, not into the
        // canvas passed in.
        super.onDraw(canvas);
        // The buffer is first cleared to fully transparent and then filled opaque light grey, so
        // nothing from the previous frame survives.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.drawColor(Color.parseColor("#ffefefef"));
        if (currentLabelImage != null) {
            int lw = currentLabelImage.getWidth();
            int lh = currentLabelImage.getHeight();
            // mirrorLabelType 1 samples only the top half of the image and 2 only the left half;
            // for example, a 600×400 image with type 2 samples 300×400.
            if (lb.mirrorLabelType == 1) {
                lh = lh / 2;
            } else if (lb.mirrorLabelType == 2) {
                lw = lw / 2;

            }
            Rect src = new Rect(0, 0, lw, lh);
            RectF dst = new RectF(0, 0, w, h);
            // The chosen source area is stretched to the full w×h, ignoring aspect ratio.
            mCanvas.drawBitmap(currentLabelImage, src, dst, null);
        } else {
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            RectF rectF = new RectF(0, 0, w,h);// 设置个新的背景区域
            // Without an image, a white rectangle with 20 px corner radii covers the label over
            // the grey fill.
            mCanvas.drawRoundRect(rectF, 20, 20, paint);// 第二个参数是x半径，第三个参数是y半径
        }
    }
}
