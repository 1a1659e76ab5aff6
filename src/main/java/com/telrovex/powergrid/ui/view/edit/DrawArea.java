/*
 * Builds and edits the label canvas, a static DragView that the Excel and template detail screens
 * share. Every setDrawAreaFrame overload ends in the float version. It derives a pixel scale from
 * measuredWidth and the label size times 8. The first call (isFirst true) creates the DragView and
 * wires its touch handling; later calls rescale every element from the old scale to the new one.
 * The add, copy and delete methods change dragView.lb.Elements, then call addRecord, invalidate
 * and refreshImage. That refreshImage is overridden to run setMirroring. Call setDrawAreaFrame
 * with isFirst true before any other method, since they all dereference dragView.
 */
package com.telrovex.powergrid.ui.view.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.print.core.Print;
import com.telrovex.powergrid.ui.excel.ExcelDetailsActivity;
import com.telrovex.powergrid.ui.template.TemplateDetailsActivity;
import com.telrovex.powergrid.ui.view.stv.BaseDrag;
import com.telrovex.powergrid.ui.view.stv.DragView;
import com.telrovex.powergrid.ui.view.stv.core.Barcode1dElement;
import com.telrovex.powergrid.ui.view.stv.core.Barcode2dElement;
import com.telrovex.powergrid.ui.view.stv.core.BaseElement;
import com.telrovex.powergrid.ui.view.stv.core.Element;
import com.telrovex.powergrid.ui.view.stv.core.ImageElement;
import com.telrovex.powergrid.ui.view.stv.core.Label;
import com.telrovex.powergrid.ui.view.stv.core.LineElement;
import com.telrovex.powergrid.ui.view.stv.core.LogoElement;
import com.telrovex.powergrid.ui.view.stv.core.RectElement;
import com.telrovex.powergrid.ui.view.stv.core.TableElement;
import com.telrovex.powergrid.ui.view.stv.core.TextElement;
import com.telrovex.powergrid.ui.view.stv.core.TimeElement;
import com.telrovex.powergrid.utils.BitmapUtils;
import com.telrovex.powergrid.utils.SharePreUtil;
import com.telrovex.sdk.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DrawArea {
    Activity context;
    /**
     * Static, so every DrawArea and any other class reads the same canvas; it is replaced only
     * when setDrawAreaFrame runs with isFirst true.
     */
    public static DragView dragView;
    public RelativeLayout mPageFa;
    public ImageView mLock;
    RelativeLayout page_fram_parent;
    ScrollView svVerticalScrollView;
    public int measuredHeight;
    public boolean isLock = true;
    RelativeLayout.LayoutParams params;
    public boolean rfid = false;
    /**
     * Multiplies the width-fit scale, so 1 makes the label exactly fill measuredWidth.
     */
    public float scalingRatio = 1f;

    public static List<Label> redoList = new ArrayList<Label>();
    public static List<Label> revokeList = new ArrayList<Label>();

    /**
     * The two preview image views are final, so each constructor must assign them; both leave them
     * null.
     */
    public DrawArea(ExcelDetailsActivity context) {
        this.context = context;
        ivLabelVerticalImage = null;
        ivLabelLevelImage = null;
    }

    public DrawArea(TemplateDetailsActivity context) {
        this.context = context;
        ivLabelVerticalImage = null;
        ivLabelLevelImage = null;
    }

    /**
     * The unselect listener is attached only after the frame is built, and only if a DragView
     * already exists.
     */
    public void setDrawAreaFrame(boolean isFirst, int labelWidth, int labelHeight, boolean rfid, int selectLabelType,
                                 int[] arrayModel, BaseDrag.OnUnSelected onUnSelected) {
        this.rfid = rfid;
        setDrawAreaFrame(isFirst, labelWidth, labelHeight, selectLabelType, arrayModel);
        if (dragView != null) {
            dragView.setOnUnSelected(onUnSelected);
        }
    }

    /**
     * Mirror mode: 0 is off, 1 halves the canvas height and 2 halves its width; setMirroring draws
     * the other half.
     */
    public int imageLabelInt;

    /**
     * imageLabelInt must be stored before delegating, because the float overload reads it to halve
     * the canvas.
     */
    public void setDrawAreaFrame(boolean isFirst, int labelWidth, int labelHeight, int selectLabelType, int[] arrayModel) {
        imageLabelInt = selectLabelType;
        setDrawAreaFrame(isFirst, labelWidth, labelHeight, arrayModel);
    }

    public float scale = 0f;
    /**
     * The caller sets this to the available width before laying out; at -1 the computed scale is
     * negative.
     */
    public int measuredWidth = -1;

    public void setDrawAreaFrame(boolean isFirst, float labelWidth, float labelHeight, int[] arrayModel) {
        // Captured before the scale changes, so the else branch can turn element geometry back
        // into unscaled units.
        float oldScale = 1;
        if (dragView != null)
            oldScale = dragView.lb.scale;
        float w = labelWidth * 8;
        float h = labelHeight * 8;

        // Example: labelWidth 50 gives w 400; with measuredWidth 1000 the scale is 2.5, and
        // scalingRatio 1.2 makes it 3.
        scale = measuredWidth / w;
        scale = scale * scalingRatio;

        if (context != null) {
            // A scale of zero or less appears when measuredWidth is still -1 or 0; falling back to
            // 1 keeps the canvas a usable size.
            if (scale <= 0) {
                scale = 1f;
            }
        }

        LogUtils.i("zz", "w:" + w);
        LogUtils.i("zz", "h:" + h);

        w = w * scale;
        h = h * scale;

        LogUtils.i("zz", "rw:" + w);
        LogUtils.i("zz", "rh:" + h);

        // Example: an h of 750 in mode 1 becomes 375, so only the editable half of the label is
        // laid out.
        if (imageLabelInt == 1) {
            h = h / 2;

        } else if (imageLabelInt == 2) {
            w = w / 2;
        }

        int rw = (int) w;
        calculationRatio(rw, labelWidth, 1);

        // A label carrying a nonzero dpih has its elements rescaled once by the new height over
        // that height (dpih 300 and h 600 give a factor of 2). dpih is then zeroed so the next
        // call does not scale them again.
        if (dragView != null && dragView.lb.dpih != 0) {
            dragView.lb.scale = scale;
            dragView.lb.dpihscale = h / dragView.lb.dpih;
            for (BaseElement element : dragView.lb.Elements) {
                element.left *= dragView.lb.dpihscale;
                element.top *= dragView.lb.dpihscale;
                element.width *= dragView.lb.dpihscale;
                element.height *= dragView.lb.dpihscale;
                element.setFontSize();
            }
            dragView.lb.dpih = 0;
        }

        if (isFirst) {
            LogUtils.i("zz", "11");
            LogUtils.i("zz", "rw:" + w);
            LogUtils.i("zz", "rh:" + h);
            // The anonymous subclass sends every refreshImage call to setMirroring, so each edit
            // also updates the mirrored preview.
            dragView = new DragView(context, rw, (int) h, labelWidth, labelHeight) {
                @Override
                public void refreshImage() {
                    DrawArea.this.setMirroring();
                }
            };
        }

        // These run on every call, so the label size, print model, canvas size and mirror mode
        // follow the latest arguments.
        dragView.lb.Width = labelWidth;
        dragView.lb.Height = labelHeight;
        dragView.lb.printInfo.arrayModel = arrayModel;
        dragView.setcanvas(rw, (int) h);
        dragView.lb.scale = scale;
        dragView.lb.mirrorLabelType = imageLabelInt;

        if (isFirst) {
            dragView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The event is forwarded first so that selection reflects this touch. While
                    // any element is selected, parents such as the ScrollView may not intercept,
                    // so dragging an element does not scroll. Returning true consumes every event.
                    dragView.onTouch(event);
                    // 如果点击到了，选中的view，则禁止任何父类处理touch事件
                    for (BaseElement element : dragView.lb.Elements) {
                        if (element.isselected) {
                            dragView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    return true;
                }
            });

            dragView.callBack = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle b = msg.getData();
                    // Looks up the element named by the message's "ID" entry and stops if the
                    // label has no such element.
                    String ID = b.getString("ID");
                    BaseElement element = dragView.lb.getElement(ID);
                    if (element == null)
                        return;
                }

            };

            dragView.sendNoitcs(null);
            FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            dragView.setLayoutParams(rl);

        } else {
            // Dividing by oldScale restores unscaled geometry, and multiplying by scale applies
            // the new one. Example: left 30 at oldScale 1.5 becomes 60 at scale 3. Font size and
            // init are refreshed so text and drawing match the new size.
            for (BaseElement element : dragView.lb.Elements) {
                element.left = element.left / oldScale * scale;
                element.top = element.top / oldScale * scale;
                element.width = element.width / oldScale * scale;
                element.height = element.height / oldScale * scale;
                element.scale = scale;
                element.setFontSize();
                element.init();
            }
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dragView.setLayoutParams(rl);
            dragView.setscale(scale);
            dragView.invalidate();
            // Through the override this also rebuilds the mirror preview.
            dragView.refreshImage();
        }
    }

    // 镜像模式
    void setMirroring() {
        // With mirroring off there is no second half to draw.
        if (imageLabelInt == 0)
            // 非镜像模式不进行处理
            return;
        // 创建打印图片
        Bitmap bitmap = Print.CreatePrintBitmap(dragView.lb,
                false);
        // The rendered label is turned 180 degrees so the mirror half shows it upside down.
        bitmap = BitmapUtils.rotatingPicture(bitmap, 180);

        // 创建新图层
        Bitmap bitmap2 = Bitmap.createBitmap
                (bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        TextPaint mPaint = new TextPaint();
        mPaint.setAntiAlias(true); //去掉锯齿
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        // A white rounded background fills any transparent areas of the two layers drawn on top.
        canvas.drawRoundRect(new RectF(0, 0, bitmap2.getWidth(),
                bitmap2.getHeight()), 10, 10, mPaint);

        if (dragView.currentLabelImage != null) {
            // 绘制原图片到新图层
            int left = 0;
            // Only the right half of the current label image (mode 2) or the bottom half (mode 1)
            // is copied. Example: an image 800 wide in mode 2 uses x 400 to 800, stretched to fill
            // the rotated bitmap.
            if (imageLabelInt == 2) {
                // 左边不绘制图片
                left = dragView.currentLabelImage.getWidth() / 2;
            }
            int top = 0;
            if (imageLabelInt == 1) {
                // 上边不绘制图片
                top = dragView.currentLabelImage.getHeight() / 2;
            }
            Rect src = new Rect(left, top,
                    dragView.currentLabelImage.getWidth(), dragView.currentLabelImage.getHeight());
            RectF dst = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(dragView.currentLabelImage, src, dst, null);
        }
        // 绘制打印图片到新图层(保证在上层）
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Neither details screen has views for the mirrored half, so both image views stay null;
        // the preview built by LabelUtils.setImage shows both halves instead.
        if (ivLabelVerticalImage == null || ivLabelLevelImage == null)
            return;
        // Mode 1 shows the vertical preview view and mode 2 the horizontal one; the bitmap goes to
        // whichever is visible.
        if (imageLabelInt == 1) {
            ivLabelVerticalImage.setVisibility(View.VISIBLE);
            ivLabelLevelImage.setVisibility(View.GONE);
            ivLabelVerticalImage.setImageBitmap(bitmap2);
        } else if (imageLabelInt == 2) {
            ivLabelVerticalImage.setVisibility(View.GONE);
            ivLabelLevelImage.setVisibility(View.VISIBLE);
            ivLabelLevelImage.setImageBitmap(bitmap2);
        }
    }

    private final ImageView ivLabelVerticalImage;
    private final ImageView ivLabelLevelImage;
    /**
     * Returns the first dpi in the sequence 1, 5, 10, 15, ... for which labelWidth / w * dpi
     * exceeds 6, or 1 if either size is not positive. Example: 100 / 50 gives 2 at dpi 1 and 10 at
     * dpi 5, so it returns 5. Because the ratio is positive, it grows with dpi and the recursion
     * always ends.
     */
    int calculationRatio(float labelWidth, float w, int dpi) {
        if (labelWidth <= 0 || w <= 0)
            return 1;
        float minimumScale = labelWidth / w * dpi;
        Log.i("TAG", "width=" + labelWidth + "  tempWidth=" + w +"  minimumScale=" + minimumScale);
        if (minimumScale > 6) {
            return dpi;
        } else {
            if (dpi == 1) {
                return calculationRatio(labelWidth,w,5);
            }else{
                return calculationRatio(labelWidth,w,dpi+ 5);

            }
        }

    }

    /**
     * Clears all three selection flags on every element but does not redraw; callers invalidate
     * afterwards.
     */
    public void unselectedAllView() {
        // 取消全部选中
        for (BaseElement element : dragView.lb.Elements) {
            element.isselected = false;
            element.iszoom = false;
            element.isLastSelected = false;
        }
    }

    public void deleteView() {
        // A whole-label lock blocks deletion with a toast.
        if (dragView.lb.isLock == 1) {
            Toast.makeText(context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            return;
        }

        // contaisSelect: an unlocked element is selected; anySelected: some element is selected
        boolean contaisSelect = false;
        boolean anySelected = false;
        for (BaseElement element : dragView.lb.Elements) {
            if (element.isselected) {
                anySelected = true;
                if (element.isLock == 0) {
                    contaisSelect = true;
                    break;
                }
            }
        }

        if (contaisSelect) {
            // deleteSelected returns the removed element, which is passed to sendNoitcs. The state
            // is recorded after the change so the record matches the shown canvas.
            BaseElement element = dragView.deleteSelected();
            dragView.addRecord();
            // 刷新页面
            dragView.sendNoitcs(element);
            dragView.invalidate();
            dragView.refreshImage();
            System.gc();
        } else if (anySelected)
            Toast.makeText(context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
    }

    public void copyView() throws CloneNotSupportedException {
        Element element;
        if (dragView.lb.isLock == 1) {
            Toast.makeText(context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            return;
        }

        // The multi-select flag is saved so it can be restored after addRecord, which runs with
        // the flag forced to 0.
        int isMunSelect = dragView.lb.isMunSelect;
        List<Element> list = new ArrayList<>();
        // In multi-select mode every selected element is cloned, offset 40 px down and right, and
        // only a clone from index 0 stays selected.
        if (dragView.lb.isMunSelect == 1) {
            dragView.lb.isMunSelect = 0;
            for (int i = 0; i < dragView.lb.Elements.size(); i++) {
                element = (Element) dragView.lb.Elements.get(i);
                if (element.isselected) {
                    Element temEement = element.clone(dragView.lb);
                    temEement.left = getElementLeft(element);
                    temEement.top = getElementTop(element);
                    temEement.iszoom = false;
                    temEement.width = element.width;
                    temEement.height = element.height;
                    if (i == 0) {
                        temEement.isselected = true;
                    } else {
                        temEement.isselected = false;
                    }

                    // Only element types 1, 2 and 9 need their font size recomputed after cloning.
                    if (element.type == 2) {
                        temEement.setFontSize();
                    }

                    if (element.type == 1) {
                        temEement.setFontSize();
                    }

                    if (element.type == 9) {
                        temEement.setFontSize();
                    }
                    temEement.init();
                    list.add(temEement);
                }
            }
            dragView.lb.isMunSelect = 1;
        } else {
            // In single mode only the first selected element is copied. The original is deselected
            // and the copy selected, so later edits act on the copy.
            for (int i = 0; i < dragView.lb.Elements.size(); i++) {
                element = (Element) dragView.lb.Elements.get(i);
                if (element.isselected) {
                    Element temEement = element.clone(dragView.lb);
                    temEement.left = getElementLeft(element);
                    temEement.top = getElementTop(element);
                    temEement.isselected = true;
                    temEement.iszoom = false;
                    temEement.width = element.width;
                    temEement.height = element.height;
                    element.isselected = false;
                    if (element.type == 2) {
                        temEement.setFontSize();
                    }

                    if (element.type == 1) {
                        temEement.setFontSize();
                    }

                    if (element.type == 9) {
                        temEement.setFontSize();
                    }
                    temEement.init();
                    list.add(temEement);
                    break;
                }
            }
        }
        // Copies are appended after the loop, so the loop never visits its own clones.
        dragView.lb.Elements.addAll(list);
        dragView.lb.isMunSelect = 0;
        dragView.addRecord();
        dragView.lb.isMunSelect = isMunSelect;
        dragView.invalidate();
        dragView.refreshImage();
    }

    /**
     * Example: a view 500 wide with left 400 and width 80 gives 520 > 500, so x is pinned to 420.
     * Otherwise x shifts right by 40. A null element gives 0.
     */
    float getElementLeft(Element e) {
        float x = 0;
        if (e != null) {
            if (e.left + e.width + 40 > dragView.getWidth())
                x = dragView.getWidth() - e.width;
            else x = e.left + 40;
        }
        return x;
    }

    /**
     * Works the same way vertically: the element moves 40 px down unless it would pass the bottom
     * edge, where it is pinned.
     */
    float getElementTop(Element e) {
        float y = 0;
        if (e != null) {
            if (e.top + e.height + 40 > dragView.getHeight())
                y = dragView.getHeight() - e.height;
            else y = e.top + 40;
        }
        return y;
    }

    public void addSingleView(int type, Bitmap b) {
        // A locked label silently ignores additions, unlike delete and copy, which show a toast.
        if (dragView.lb.isLock == 1)
            return;

        unselectedAllView();
        float width = dragView.getWidth();
        float height = dragView.getHeight();

        // An unknown type keeps this plain Element. Types 4 and 8 need a non-null bitmap.
        Element element = new Element(context, dragView.lb);
        switch (type) {
            // 文本
            case 1:
                element = new TextElement(context, context.getString(R.string.text), 0, 50, dragView.lb);
                break;
            //一维码
            case 2:
                Log.i("TAG", "一维码3333333");
                element = new Barcode1dElement(context, "12345678", 400, 200, 0, dragView.lb);
                element.setFontSize();
                break;
            //二维码
            case 3:
                element = new Barcode2dElement(context, context.getString(R.string.qr), 100, 100, 200, 200, dragView.lb);
                break;
            // 图片
            case 4:
                // The fit factor is the smaller of width/bitmapWidth and height/bitmapHeight, and
                // the image is then halved. Example: a 800x400 view and a 200x200 bitmap give
                // factors 4 and 2; 2 yields 400x400, passed as 200x200.
                float imagew = b.getWidth();
                float imageh = b.getHeight();
                imagew = width / imagew;
                imageh = height / imageh;
                if (imagew > imageh)
                    imagew = imageh;
                float imagewidth = b.getWidth() * imagew;
                float imageheight = b.getHeight() * imagew;
                element = new ImageElement(context, b, imagewidth / 2, imageheight / 2, dragView.lb);
                break;
            // 表格
            case 5:
                element = new TableElement(context, 300, 200, dragView.lb, false);
                break;
            // 线条
            case 6:
                element = new LineElement(context, 300, 20, dragView.lb);
                break;
            // 矩形
            case 7:
                element = new RectElement(context, 300, 100, dragView.lb);
                break;
            // logo
            case 8:
                // Uses the same fit-then-halve sizing as images, but the size is set on the
                // element after construction.
                float logoImageWeight = b.getWidth();
                float logoImageHieght = b.getHeight();
                logoImageWeight = width / logoImageWeight;
                logoImageHieght = height / logoImageHieght;
                if (logoImageWeight > logoImageHieght)
                    logoImageWeight = logoImageHieght;
                float logoWidth = b.getWidth() * logoImageWeight;
                float logoHight = b.getHeight() * logoImageWeight;
                element = new LogoElement(context, b, dragView.lb);
                element.width = logoWidth / 2;
                element.height = logoHight / 2;
                break;
            // 时间
            case 9:
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                element = new TimeElement(context, simpleDateFormat.format(date), 500, 50, simpleDateFormat.format(date), dragView.lb, true);
                break;
        }

        // New elements start at (10,10). The loop moves them 30 px diagonally until no element has
        // exactly the same top-left corner. It rescans after each move, since the new spot may
        // match an element already checked.
        element.left = 10;
        element.top = 10;

        boolean isRepeate = true;
        while (isRepeate) {
            isRepeate = false;
            for (BaseElement e : dragView.lb.Elements) {
                if (!isRepeate && element.top == e.top && element.left == e.left) {
                    isRepeate = true;

                    element.top += 30;
                    element.left += 30;
                }
            }
        }

        // 自定义字体
        String fontPath = SharePreUtil.getFontUsedPuth();
        // A non-empty font preference loads that file from the app's dfonts folder as the
        // element's typeface.
        if(!TextUtils.isEmpty(fontPath)){
            element.typeface = Typeface.createFromFile(context.getFilesDir().toString() + "/dfonts/" + fontPath);
        }

        // scale must be set before init so the element is laid out at the canvas scale.
        element.scale = dragView.lb.scale;
        element.init();
        element.isselected = true;
        dragView.currentElement = element;

        // The new element is selected and made current before the state is recorded and the canvas
        // redrawn.
        dragView.lb.AddElement("", element);
        dragView.addRecord();
        dragView.invalidate();
        dragView.refreshImage();
    }

}
