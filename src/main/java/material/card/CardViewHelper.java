/*
 * Holds the drawables, insets and animation settings of a MaterialCardView. The constructor reads
 * styled attributes and then passes one shape model to the background and foreground shapes
 * through setShapeAppearance. updateForeground switches between a plain foreground and a layered
 * ripple, depending on whether the card or a parent it copies state from is clickable. Layer 2 of
 * that stack is the content background: setContentBackground swaps it, animateContent fades it and
 * updateLayerInsets places it. updatePadding and updateBackground work out the padding and the
 * inset-wrapped drawables from the same corner inset.
 */
package material.card;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.view.O_2;

import com.google.android.gms.measurement.internal.n1_2;
import com.google.android.material.card.MaterialCardView;

import app.layout.binding.CornerShapeHolder;

import java.util.WeakHashMap;

import shape.DurationConverter;
import t3.d;
import t3.g_2;
import t3.i_2;
import t3.j_2;
import util.RoomDbUtil;

public final class CardViewHelper {

    /**
     * Used as (1 - cos45) ≈ 0.293, so a radius of 16 gives an inset of about 4.69.
     */
    public static final double cos45 = Math.cos(Math.toRadians(45.0));

    /**
     * Used as the content background when setContentBackground receives null; above SDK 28 this is
     * null.
     */
    public static final ColorDrawable compatBackground =
            Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null;

    public final MaterialCardView card;
    public final g_2 backgroundShape;
    public final g_2 foregroundShape;
    /**
     * Milliseconds, falling back to 300 when the attribute does not resolve; animateContent scales
     * it by how far the fade still has to go.
     */
    public final int showDuration;
    public final int hideDuration;
    public final TimeInterpolator interpolator;
    public final Rect bounds = new Rect();
    public Drawable foreground;
    public ColorStateList borderColor;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public Drawable contentBackground;
    public g_2 rippleMask;
    public j_2 shapeAppearance;
    public RippleDrawable rippleDrawable;
    public LayerDrawable layerDrawable;
    public ValueAnimator animator;
    public int leftInset;
    public int rightInset;
    public int topInset;
    public int gravity;
    public boolean backgroundLocked = false;
    public boolean dirty;
    /**
     * The content alpha as a fraction from 0 to 1, kept so that an interrupted fade starts again
     * from where it stopped.
     */
    public float alphaProgress = 0f;

    public CardViewHelper(MaterialCardView card, AttributeSet attrs) {
        this.card = card;
        this.backgroundShape = new g_2(card.getContext(), attrs, 2130969446, 2131952714);
        backgroundShape.k(card.getContext());
        backgroundShape.p();
        CornerShapeHolder sHolder = backgroundShape.a.a.e();
        TypedArray cardViewTypedArray = card.getContext().obtainStyledAttributes(attrs, Z2.a_2.g, 2130969446, 2131951915);
        // The corner size is overridden only when the attribute is set, so otherwise the shape's
        // own corners stay.
        if (cardViewTypedArray.hasValue(3)) {
            float defaultCornerRadius = cardViewTypedArray.getDimension(3, 0f);
            sHolder.setCornerSize(defaultCornerRadius);
        }
        this.foregroundShape = new g_2();
        // Runs after foregroundShape is assigned so that it also receives the model; rippleMask is
        // still null here and picks up shapeAppearance later in createRippleLayer.
        setShapeAppearance(sHolder.toShapeModel());
        interpolator = RoomDbUtil.resolveInterpolator(card.getContext(),
                2130969516,
                a3.a_2.a);
        showDuration = RoomDbUtil.resolveDuration(card.getContext(),
                2130969506,
                300);
        hideDuration = RoomDbUtil.resolveDuration(card.getContext(),
                2130969505,
                300);
        // Recycled only after the last read from the array.
        cardViewTypedArray.recycle();
    }

    /**
     * A corner of type i_2 gives (1 - cos45) × radius, so radius 10 gives about 2.93. Type d gives
     * half the radius (5), and any other type gives 0.
     */
    public static float edgeInset(DurationConverter edge, float radius) {
        if (edge instanceof i_2) {
            return (float) ((1.0 - cos45) * radius);
        }

        if (edge instanceof d) {
            return radius / 2f;
        }
        return 0f;
    }

    /**
     * The largest of the four corner insets, so padding is big enough for the deepest corner; each
     * corner of shapeAppearance is paired with the size that backgroundShape gives for it.
     */
    public final float getCornerInset() {

        DurationConverter topLeft = shapeAppearance.a;
        g_2 shape = backgroundShape;

        return Math.max(
                Math.max(
                        edgeInset(topLeft, shape.i()),
                        edgeInset(shapeAppearance.b, shape.a.a.f.a(shape.h()))),
                Math.max(
                        edgeInset(shapeAppearance.c, shape.a.a.g.a(shape.h())),
                        edgeInset(shapeAppearance.d, shape.a.a.h.a(shape.h()))));
    }

    public final LayerDrawable createRippleLayer() {

        // Built once and reused; a later change to rippleColor is not applied here, because the
        // ripple already exists.
        if (rippleDrawable == null) {
            int[] stateSet = r3.a_2.a;

            rippleMask = new g_2(shapeAppearance);
            ColorStateList color = rippleColor;
            g_2 mask = rippleMask;
            rippleDrawable = new RippleDrawable(color, null, mask);
        }

        if (layerDrawable == null) {
            Drawable[] drawableArray =
                    new Drawable[]{rippleDrawable, foregroundShape, contentBackground};

            // The ripple is at the bottom, foregroundShape in the middle and the content
            // background on top at index 2; the id lets setContentBackground swap that layer
            // later.
            layerDrawable = new LayerDrawable(drawableArray);
            layerDrawable.setId(2, R.id.mtrl_card_checked_layer_id);
        }

        return layerDrawable;
    }

    public final CardInsetDrawable wrapWithInset(Drawable drawable) {
        MaterialCardView cardView = card;
        int horizontal;
        int vertical;

        if (cardView.getUseCompatPadding()) {
            // With compat padding, vertical = ceil(elevation × 1.5 + corner inset) and horizontal
            // = ceil(elevation + corner inset); an elevation of 4 with a corner inset of 2.93
            // gives 9 and 7.
            vertical = (int) Math.ceil(cardView.getMaxCardElevation() * 1.5f
                    + (shouldApplyCornerPadding() ? getCornerInset() : 0f));
            horizontal = (int) Math.ceil(cardView.getMaxCardElevation()
                    + (shouldApplyCornerPadding() ? getCornerInset() : 0f));
        } else {
            horizontal = 0;
            vertical = 0;
        }

        return new CardInsetDrawable(drawable, horizontal, vertical, horizontal, vertical);
    }

    // Positions the checked-icon layer from the gravity and the layout direction.
    public final void updateLayerInsets(int width, int height) {
        LayerDrawable layers = layerDrawable;
        if (layers != null) {
            MaterialCardView cardView = card;
            int verticalPadding;
            int horizontalPadding;
            if (cardView.getUseCompatPadding()) {
                // The same insets as wrapWithInset but doubled to cover both sides; an elevation
                // of 4 with no corner padding gives 12 and 8.
                verticalPadding =
                        (int) Math.ceil((cardView.getMaxCardElevation() * 1.5F
                                + (shouldApplyCornerPadding() ? getCornerInset() : 0.0F)) * 2.0F);
                horizontalPadding =
                        (int) Math.ceil((cardView.getMaxCardElevation()
                                + (shouldApplyCornerPadding() ? getCornerInset() : 0.0F)) * 2.0F);
            } else {
                verticalPadding = 0;
                horizontalPadding = 0;
            }

            int currentGravity = gravity;
            int startSide;
            // Bit tests on gravity choose the side. For example, with width 200, leftInset 16,
            // rightInset 24 and padding 8, a set end bit gives startSide 152 and endSide 16,
            // leaving a box 32 wide.
            if ((currentGravity & 8388613) == 8388613) {
                startSide = width - leftInset - rightInset - horizontalPadding;
            } else {
                startSide = leftInset;
            }

            int bottom;
            if ((currentGravity & 80) == 80) {
                bottom = leftInset;
            } else {
                bottom = height - leftInset - rightInset - verticalPadding;
            }

            int endSide;
            if ((currentGravity & 8388613) == 8388613) {
                endSide = leftInset;
            } else {
                endSide = width - leftInset - rightInset - horizontalPadding;
            }

            int top;
            if ((currentGravity & 80) == 80) {
                top = height - leftInset - rightInset - verticalPadding;
            } else {
                top = leftInset;
            }

            WeakHashMap viewMap = O_2.a;

            // Layout direction 1 is right-to-left, where the start and end insets swap so the
            // layer mirrors.
            boolean RTL = cardView.getLayoutDirection() == 1;

            int left;
            int right;
            if (RTL) {
                left = endSide;
                right = startSide;
            } else {
                left = startSide;
                right = endSide;
            }

            layerDrawable.setLayerInset(2, left, top, right, bottom);
        }
    }

    /**
     * Fades only when a content background exists; without one, the progress is left unchanged.
     */
    public final void animateContent(boolean checked, boolean animate) {
        Drawable icon = contentBackground;
        if (icon != null) {
            float target = 0.0F;
            if (animate) {
                if (checked) {
                    target = 1.0F;
                }

                float fraction;
                if (checked) {
                    // The duration is scaled by the distance still to go: checking from progress
                    // 0.4 with a showDuration of 300 gives 0.6 × 300 = 180 ms.
                    fraction = 1.0F - alphaProgress;
                } else {
                    fraction = alphaProgress;
                }

                ValueAnimator running = animator;
                if (running != null) {
                    // A running fade is stopped first, so two animators never drive the alpha at
                    // the same time.
                    running.cancel();
                    animator = null;
                }

                animator = ValueAnimator.ofFloat(alphaProgress, target);
                animator.addUpdateListener(new A2.g_2(this, 4));
                animator.setInterpolator(interpolator);
                animator.setDuration((long) ((checked ? showDuration : hideDuration) * fraction));
                animator.start();
            } else {
                // Without animation, the alpha jumps straight to fully shown or hidden, and the
                // progress jumps with it.
                icon.setAlpha(checked ? 255 : 0);

                alphaProgress = checked ? 1.0F : target;
            }
        }
    }

    public final void setContentBackground(Drawable drawable) {
        if (drawable != null) {
            // mutate keeps the tint from reaching other drawables built from the same resource;
            // the alpha then jumps without animation to match card.u.
            contentBackground = drawable.mutate();
            contentBackground.setTintList(strokeColor);
            animateContent(card.u, false);
        } else {
            contentBackground = compatBackground;
        }

        LayerDrawable layers = layerDrawable;
        if (layers != null) {
            // If no layer exists yet, createRippleLayer picks up contentBackground when it builds
            // the stack.
            layers.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, contentBackground);
        }
    }

    public final void setShapeAppearance(j_2 model) {
        shapeAppearance = model;

        g_2 shape = backgroundShape;
        shape.setShapeAppearanceModel(model);
        shape.H = !shape.l();

        shape = foregroundShape;

        // rippleMask stays null until createRippleLayer runs, so the model is passed only to
        // shapes that already exist.
        if (shape != null) {
            shape.setShapeAppearanceModel(model);
        }

        shape = rippleMask;
        if (shape != null) {
            shape.setShapeAppearanceModel(model);
        }
    }

    public final boolean shouldApplyCornerPadding() {
        CardView cardView = card;
        // Corner padding needs all three conditions at once; if any one is false, the corner inset
        // is left out of the compat padding.
        return cardView.getPreventCornerOverlap()
                && backgroundShape.l()
                && cardView.getUseCompatPadding();
    }

    // A card that shares its parent's pressed state counts as clickable when that parent is.
    public final boolean isClickableView() {

        View v = card;
        if (!v.isClickable()) {

            // The walk happens only when the card itself is not clickable, and it stops at the
            // first view that does not copy its parent's state.
            while (v.isDuplicateParentStateEnabled() && v.getParent() instanceof View) {

                v = (View) v.getParent();
            }
        }

        return v.isClickable();
    }

    public final void updateForeground() {
        Drawable currentForeground = this.foreground;

        Drawable newForeground;

        if (this.isClickableView()) {
            newForeground = this.createRippleLayer();
        } else {
            newForeground = this.foregroundShape;
        }

        this.foreground = newForeground;
        // The card is changed only when the drawable differs; an existing InsetDrawable keeps its
        // insets and just receives the new drawable.
        if (currentForeground != newForeground) {
            View cardView = this.card;
            if (cardView.getForeground() instanceof InsetDrawable) {
                ((InsetDrawable) cardView.getForeground()).setDrawable(newForeground);
            } else {
                cardView.setForeground(wrapWithInset(newForeground));
            }
        }
    }


    public final void updatePadding() {

        boolean isCornerGood = this.card.getPreventCornerOverlap();
        boolean isShapeGood = !this.backgroundShape.l();

        float cornerInset = isCornerGood && isShapeGood ? this.getCornerInset()
                : shouldApplyCornerPadding() ? this.getCornerInset() : 0f;

        // With overlap prevention and compat padding, the part already covered by the card's own
        // radius is subtracted: a radius of 8 takes away about 2.34.
        float innerCardViewRadius = this.card.getPreventCornerOverlap() && this.card.getUseCompatPadding()
                ? (float) ((1 - cos45) * card.getCardViewRadius())
                : 0.0F;

        float finalCornerInset = cornerInset - innerCardViewRadius;

        // The cast truncates, so 4.7 becomes 4, and the same value is used for both axes.
        int hInset = (int) finalCornerInset;
        int vInset = (int) finalCornerInset;

        // Each edge of bounds gets the same inset added before it is stored on the card.
        int left = bounds.left + hInset;
        int top = bounds.top + vInset;
        int right = bounds.right + hInset;
        int bottom = bounds.bottom + vInset;

        this.card.c.set(left, top, right, bottom);
        n1_2 cardViewDelegate = this.card.e_2;

        if (((CardView) cardViewDelegate.c).getUseCompatPadding()) {
            n.b_2 innerDrawable = (n.b_2) (Drawable) cardViewDelegate.b;

            float innerCardViewRadius2 = innerDrawable.e;
            float maxShadowSize = innerDrawable.a;
            CardView cardView = (CardView) cardViewDelegate.c;

            boolean preventOverlap = cardView.getPreventCornerOverlap();

            // With compat padding, the padding comes from the inner drawable's two values, rounded
            // up; otherwise it is zero on every side.
            hInset = (int) Math.ceil(n.c_2.a(innerCardViewRadius2, maxShadowSize,
                    preventOverlap));

            vInset = (int) Math.ceil(n.c_2.b(innerCardViewRadius2, maxShadowSize,
                    preventOverlap));

            cardViewDelegate.t(hInset, vInset, hInset, vInset);
        } else {
            cardViewDelegate.t(0, 0, 0, 0);
        }
    }


    public final void updateBackground() {

        // When backgroundLocked is set the background is kept, but the foreground is still wrapped
        // again with the current insets.
        if (!backgroundLocked) {
            MaterialCardView cardVieww = card;
            cardVieww.setBackgroundInternal(wrapWithInset(backgroundShape));
        }

        MaterialCardView cardView = card;
        cardView.setForeground(wrapWithInset(foreground));
    }
}
