/*
 * A vertical LinearLayout with exactly two children, a header and a content view, acting as a
 * nested-scrolling parent. While a child scrolls, it first scrolls itself between 0 and the header
 * height minus headerOffset, collapsing or revealing the header. onMeasure makes the layout taller
 * by that range and sizes the content to fill the space below the header strip that stays visible.
 * With autoScroll on, lifting the finger animates to the nearer end. With autoScroll off, flings
 * run through an OverScroller that computeScroll advances frame by frame. Every position change
 * passes through the clamped scrollTo and is reported to an optional OnScrollListener.
 */
package com.brivifen.xuanshangmao.widget.nestscroll

import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.view.NestedScrollingParent
import android.support.v4.view.NestedScrollingParentHelper
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.OverScroller
import com.brivifen.xuanshangmao.AppIds.ShapeStyleable
import kotlin.math.max
import kotlin.math.min

open class NestScrollLayout : LinearLayout,NestedScrollingParent{
    protected var headerView :View? = null
    protected var contentView:View? = null
    /**
     * Runs flings; computeScroll reads its position each frame.
     */
    private val scroller :OverScroller
    private val nestedScrollHelper:NestedScrollingParentHelper
    /**
     * Pixels of the header left visible when fully collapsed, read from styled attribute index 0
     * with a default of 0.
     */
    private var headerOffset = 0
    /**
     * Read from attribute index 1 with a default of true; chooses between settling on release and
     * taking flings.
     */
    private var autoScroll = false
    /**
     * Kept so that a new nested scroll or a touch release can cancel a settle that is still
     * running.
     */
    private var scrollAnimator : ValueAnimator? = null

    private var scrollListener:OnScrollListener? = null
    private var contentCanScrollListener:OnContentCanScrollListener? = null
    /**
     * Snaps to the nearer end after a release midway. With a max of 200, scrollY 120 animates to
     * 200 and scrollY 80 animates to 0; at 0 or 200 nothing starts. Each frame goes through
     * scrollTo, so the values stay clamped.
     */
    private fun settleScroll(){
        if (scrollY == 0)   return
        if (scrollY == getMaxScrollY()) return
        if (scrollY >= getMaxScrollY() / 2){
            scrollAnimator = ValueAnimator.ofInt(scrollY ,getMaxScrollY())
        }else{
            scrollAnimator = ValueAnimator.ofInt(scrollY,0)
        }
        scrollAnimator!!.addUpdateListener {
            animation ->
            scrollTo(0 , animation.animatedValue as Int)
            invalidate()
        }

       scrollAnimator!!.interpolator = DecelerateInterpolator()
        scrollAnimator!!.duration = 150
        scrollAnimator!!.start()

    }
    private fun flingScroll(velocity:Int){
        // Bounds y to [0, max] with no horizontal travel; invalidate triggers computeScroll, which
        // moves the view along the fling.
        scroller.fling(0 ,scrollY,0 ,velocity ,0 ,0 ,0 ,getMaxScrollY())
        invalidate()
    }

    /**
     * Direction -1 asks whether the child can still scroll toward its top. A registered listener
     * replaces the View check entirely.
     */
    private fun canChildScrollUp(view: View): Boolean {
        if (contentCanScrollListener != null){
            return contentCanScrollListener!!.canScroll(view,-1)
        }
        return view.canScrollVertically(-1)
    }
    private fun cancelScrollAnimator(){
        if (scrollAnimator != null && scrollAnimator!!.isRunning){
            scrollAnimator!!.cancel()
        }
    }
    /**
     * Needs headerView set by onFinishInflate and a measured height. For example, a 300 px header
     * with an offset of 100 gives 200.
     */
    private fun getMaxScrollY():Int{
        return headerView!!.measuredHeight - headerOffset
    }
    @JvmOverloads
    constructor(context: Context ,attrs:AttributeSet? = null ,defStyleAttr :Int = 0):super(context,attrs,defStyleAttr){
        orientation = LinearLayout.VERTICAL
        scroller = OverScroller(context)
        nestedScrollHelper = NestedScrollingParentHelper(this)
        val typedArray = context.obtainStyledAttributes(attrs, ShapeStyleable.NestScrollLayout)
        headerOffset = typedArray.getDimensionPixelOffset(0, 0)
        autoScroll = typedArray.getBoolean(1, true)
        typedArray.recycle()
    }

    /**
     * Clamps every scroll to [0, max]; scrollBy and the animators end up here too. Skipping an
     * unchanged value avoids an onScrollChanged call with zero delta.
     */
    override fun scrollTo(x: Int, y: Int) {
        val newY = min(max(y,0) ,getMaxScrollY())
        if (newY == scrollY) return
        super.scrollTo(x, newY)
    }

    /**
     * Called on each frame after invalidate while the scroller is still moving, applying its
     * current y.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()){
            scrollTo(0,scroller.currY)
            invalidate()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The header must be child 0 and the content child 1.
        if (childCount!=2){
            throw IllegalStateException("NestScrollLayout should have two child")
        }
        headerView = getChildAt(0)
        contentView= getChildAt(1)
    }
    /**
     * The header is measured with an UNSPECIFIED height, so it takes its full natural height. With
     * a visible height of 1000, a 300 px header and an offset of 100, the content gets 900 and the
     * layout reports 1200. After a 200 px scroll, the header's bottom 100 px then sit above the
     * content.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        headerView!!.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED))
        //修改ContentView的高度
        contentView!!.layoutParams.height = measuredHeight - headerOffset
        setMeasuredDimension(measuredWidth, measuredHeight + getMaxScrollY())
    }
    /**
     * Flings left over after the child are never taken here.
     */
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return false
    }


    /**
     * The fling is taken, leaving none for the child, only when autoScroll is off and the header
     * is not fully collapsed. With autoScroll on, the settle started in dispatchTouchEvent handles
     * the release instead.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        if(!autoScroll && scrollY < getMaxScrollY()){
            flingScroll(velocityY.toInt())
            return true
        }else{
            return false
        }
    }

    /**
     * Scrolls before the child in two cases: dy > 0 while there is still range left to collapse,
     * or dy < 0 while partly collapsed and the child is already at its top. scrollBy passes
     * through the clamped scrollTo.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        if ((dy > 0 && scrollY < getMaxScrollY()) ||(dy < 0 && scrollY > 0 && !canChildScrollUp(target))){
            super.scrollBy(0,dy)
            consumed[1] = dy

        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        nestedScrollHelper.onNestedScrollAccepted(child,target,axes)
    }

    /**
     * Any new nested scroll stops a running settle animation; only the vertical axis is accepted.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        cancelScrollAnimator()
        return (nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL) !=0
    }

    override fun onStopNestedScroll(child: View) {
        nestedScrollHelper.onStopNestedScroll(child)
    }



    /**
     * scrollPercent runs from 0 at the top to 1 when fully collapsed; for example, t of 50 with a
     * max of 200 gives 0.25.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val deltaY = t - oldt
        val scrollPercent = t.toFloat()/getMaxScrollY()
        scrollListener?.onScroll(t,deltaY ,scrollPercent)
    }
    override fun getNestedScrollAxes(): Int {
        return nestedScrollHelper.nestedScrollAxes
    }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On finger up or cancel with autoScroll on, any running settle is cancelled and a new one
        // starts from the current position; the event still reaches the children.
        if ((ev?.action == MotionEvent.ACTION_UP) || (ev?.action == MotionEvent.ACTION_CANCEL)) {
            if (autoScroll) {
                cancelScrollAnimator()
                settleScroll()
            }
        }
        return super.dispatchTouchEvent(ev)
    }



    fun setOnScrollListener(listener:OnScrollListener) {
        scrollListener = listener
    }

    fun setOnContentCanScrollListener(listener: OnContentCanScrollListener){
        contentCanScrollListener = listener
    }
    interface OnScrollListener{
        fun onScroll(currentY:Int ,deltaY:Int,scrollPercent:Float)
    }
    interface OnContentCanScrollListener{
        fun canScroll(child: View ,direction: Int):Boolean
    }
}
