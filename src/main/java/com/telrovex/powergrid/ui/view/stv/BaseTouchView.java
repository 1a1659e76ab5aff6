/*
 * Draws the editing frame for a rotatable, scalable element: when editable, a stroked outline
 * through four corner points plus control icons centered on two control points. Construction reads
 * the SingleTouchView styled attributes (source bitmap, frame padding, width and color, scale,
 * degree, control locations, editable flag). Then init() builds the stroke paint and loads a
 * fallback icon for each control drawable that is still null. This class never assigns the corner
 * points, so a subclass or caller must set them before an editable draw. The view also carries
 * public element attributes, content, id and type for outside code to use.
 */
package com.telrovex.powergrid.ui.view.stv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.attributes.BaseAttributes;

/**
 * 可旋转，缩放的View
 */
 public class BaseTouchView extends BaseTouch {

    /**
     * Public element data that travels with the view; this class only initialises it.
     */
    public BaseAttributes attributes;
    public Object elementContent;
    public String elementID = "";
    /**
     * Element kind, defaulting to 1 until outside code sets it.
     */
    public int elementType = 1;


    /**
     * 控件是否为编辑状态
     *
     * @return true为可编辑，false为非编辑状态
     */
    public boolean isEditable() {
        return isEditable;
    }

    /**
     * 设置控件的编辑状态
     *
     * @param isEditable false为非编辑状态，true为可编辑
     */
    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        // Redraws at once so the frame and icons appear or disappear, because onDraw paints them
        // only while editable.
        invalidate();
    }


    protected Paint mPaint;
    protected Path mPath = new Path();

    /**
     * Frame positions, null until assigned. onDraw reads LT, RT, RB and LB, so these four must be
     * set before an editable draw.
     */
    protected Point mLTPoint;
    protected Point mRTPoint;
    protected Point mRMPoint;
    protected Point mRBPoint;
    protected Point mBMPoint;
    protected Point mLBPoint;
    /**
     * mControlPoint centers controlDrawable. mControlPoint2 centers controlDrawable2 and, when
     * isSet3 is true, controlDrawable3 drawn on top of it.
     */
    protected Point mControlPoint = new Point();
    protected Point mControlPoint2 = new Point();
    /**
     * 左右缩放的控制图标
     */
    protected Drawable controlDrawable;

    /**
     * 上下缩放按钮
     */
    protected Drawable controlDrawable2;

    /**
     * 对角缩放按钮
     */
    protected Drawable controlDrawable3;

    /**
     * 删除
     */
    protected Drawable controlDrawable4;
    /**
     * 是否显示对角缩放的控制点
     */
    protected boolean isSet3;

    /**
     * The styled attributes must be read before init(). init() applies frameColor and frameWidth
     * to the paint and loads the default left-right icon only when the attribute supplied none.
     */
    public BaseTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        obtainStyledAttributes(attrs);

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        init();


    }

    public BaseTouchView(Context context, AttributeSet attrs) {
        // After the chained constructor has already set full-size layout params and enabled
        // drawing, this sets both again.
        this(context, attrs, 0);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public BaseTouchView(Context context) {
        // With a null AttributeSet, obtainStyledAttributes yields no values, so every attribute
        // falls back to its default.
        this(context, null);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    private void obtainStyledAttributes(AttributeSet attrs) {
        // framePadding 边框内边距、frameWidth 边框宽度、frameColor 边框颜色
        // mScale 缩放比例、mDegree 旋转角度、controlLocation 控制点位置
        // controlLocation2 缩放控制点位置、isEditable 是否可编辑
        
        metrics = getContext().getResources().getDisplayMetrics();
        // Converts 2 dp to pixels and truncates; at density 3 this gives 6 px. These values are
        // only defaults for the attribute reads below.
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics);
        frameWidth =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics);
        // The TypedArray is only read between here and recycle(); nothing may use it afterward.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SingleTouchView);

        Drawable drawable = a.getDrawable(R.styleable.SingleTouchView_src);
        // Only a BitmapDrawable yields a bitmap. Any other drawable leaves mBitmap unchanged.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        framePadding = a.getDimensionPixelSize(R.styleable.SingleTouchView_framePadding, framePadding);
        frameWidth = a.getDimensionPixelSize(R.styleable.SingleTouchView_frameWidth, frameWidth);
        // Defaults to Color.BLACK, replacing the field's initial value even when the attribute is
        // absent.
        frameColor = a.getColor(R.styleable.SingleTouchView_frameColor, Color.BLACK);
        mScale = a.getFloat(R.styleable.SingleTouchView_scale, DEFAULT_SCALE);
        mDegree = a.getFloat(R.styleable.SingleTouchView_degree, DEFAULT_DEGREE);
        controlDrawable = a.getDrawable(R.styleable.SingleTouchView_controlDrawable);
        controlLocation = a.getInt(R.styleable.SingleTouchView_controlLocation, DEFAULT_CONTROL_LOCATION);
        controlLocation2 = a.getInt(R.styleable.SingleTouchView_controlLocation2, DEFAULT_CONTROL_LOCATION2);
        isEditable = a.getBoolean(R.styleable.SingleTouchView_editable, DEFAULT_EDITABLE);


        a.recycle();
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(frameColor);
        mPaint.setStrokeWidth(frameWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // Only controlDrawable can come from attributes. The other three are null when the
        // constructor calls init(), so at construction they always take these fallback resources.
        if (controlDrawable == null) {
            controlDrawable = getContext().getResources().getDrawable(R.mipmap.left_and_right_expansion_button);
        }
        if (controlDrawable2 == null) {
            controlDrawable2 = getContext().getResources().getDrawable(R.mipmap.up_and_down_expansion_button);
        }
        if (controlDrawable3 == null) {
            controlDrawable3 = getContext().getResources().getDrawable(R.mipmap.diagonal_expansion_button);
        }
        if (controlDrawable4 == null) {
            controlDrawable4 = getContext().getResources().getDrawable(R.mipmap.ic_delete_label_element);
        }
        // One size, taken from controlDrawable, is used for the bounds of every icon drawn in
        // onDraw.
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	// A non-editable view draws nothing at all, neither the frame nor the icons.
    	if (isEditable) {

            // Clearing the path first stops earlier outlines from accumulating across draws.
            mPath.reset();
            mPath.moveTo(mLTPoint.x, mLTPoint.y);
            mPath.lineTo(mRTPoint.x, mRTPoint.y);
            mPath.lineTo(mRBPoint.x, mRBPoint.y);
            mPath.lineTo(mLBPoint.x, mLBPoint.y);
            mPath.lineTo(mLTPoint.x, mLTPoint.y);
            // Instead of closing the path, the outline returns to LT and then retraces the top
            // edge a second time.
            mPath.lineTo(mRTPoint.x, mRTPoint.y);
            
            canvas.drawPath(mPath, mPaint);            
            // Bounds are centered on the point: point (200, 50) with a 40 by 40 icon gives (180,
            // 30, 220, 70). Halving is integer, so odd sizes lose a pixel.
            controlDrawable2.setBounds(mControlPoint2.x - mDrawableWidth / 2, mControlPoint2.y - mDrawableHeight / 2, mControlPoint2.x + mDrawableWidth / 2, mControlPoint2.y + mDrawableHeight / 2);
            controlDrawable2.draw(canvas);

            controlDrawable.setBounds(mControlPoint.x - mDrawableWidth / 2, mControlPoint.y - mDrawableHeight / 2, mControlPoint.x + mDrawableWidth / 2, mControlPoint.y + mDrawableHeight / 2);
            controlDrawable.draw(canvas);
            if (isSet3) {
                // Uses the same bounds as controlDrawable2 and is drawn after it, so the diagonal
                // icon covers the up-down icon.
                controlDrawable3.setBounds(mControlPoint2.x - mDrawableWidth / 2, mControlPoint2.y - mDrawableHeight / 2, mControlPoint2.x + mDrawableWidth / 2, mControlPoint2.y + mDrawableHeight / 2);
                controlDrawable3.draw(canvas);
            }
        }
    }


}
