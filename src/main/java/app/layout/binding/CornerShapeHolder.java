/*
 * Collects the four corner treatments, four corner sizes and four edge treatments of a Material
 * shape in untyped public fields. It turns them into a ShapeAppearanceModel on demand. The
 * no-argument constructor fills every slot with a new base treatment or a zero size, and
 * setCornerSize replaces all four sizes with one radius. toShapeModel reads the fields only when
 * it is called, so a change made after a call shows up only in the next model built.
 */
package app.layout.binding;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Every field is public and mutable, so a holder shared between callers is changed for all of
 * them.
 */
public final class CornerShapeHolder {
  /**
   * Corner fields follow the builder's order, clockwise from the top left: top left, top right,
   * bottom right, bottom left.
   */
  public Object topLeftCorner;

  public Object topRightCorner;

  public Object bottomRightCorner;

  public Object bottomLeftCorner;

  /**
   * Sizes use the same clockwise order. Each is an AbsoluteCornerSize after either the default
   * constructor or setCornerSize.
   */
  public Object topLeftCornerSize;

  public Object topRightCornerSize;

  public Object bottomRightCornerSize;

  public Object bottomLeftCornerSize;

  /**
   * Edges run top, right, bottom, left.
   */
  public Object topEdge;

  public Object rightEdge;

  public Object bottomEdge;

  public Object leftEdge;

  /**
   * Gives each of the twelve parts its own new object, so no two slots share an instance.
   */
  public CornerShapeHolder() {
    this.topLeftCorner = new CornerTreatment();
    this.topRightCorner = new CornerTreatment();
    this.bottomRightCorner = new CornerTreatment();
    this.bottomLeftCorner = new CornerTreatment();
    // A zero absolute size leaves the corner square whatever treatment is set for it.
    this.topLeftCornerSize = new AbsoluteCornerSize(0.0F);
    this.topRightCornerSize = new AbsoluteCornerSize(0.0F);
    this.bottomRightCornerSize = new AbsoluteCornerSize(0.0F);
    this.bottomLeftCornerSize = new AbsoluteCornerSize(0.0F);
    this.topEdge = new EdgeTreatment();
    this.rightEdge = new EdgeTreatment();
    this.bottomEdge = new EdgeTreatment();
    this.leftEdge = new EdgeTreatment();
  }

  // Leaves every part unset.
  public CornerShapeHolder(int ignored) {}

  /**
   * Copies every part into a new ShapeAppearanceModel. A part of the wrong type throws
   * ClassCastException here rather than when it is assigned, and every part must be set.
   */
  public ShapeAppearanceModel toShapeModel() {
    return ShapeAppearanceModel.builder()
        .setTopLeftCorner((CornerTreatment) this.topLeftCorner)
        .setTopRightCorner((CornerTreatment) this.topRightCorner)
        .setBottomRightCorner((CornerTreatment) this.bottomRightCorner)
        .setBottomLeftCorner((CornerTreatment) this.bottomLeftCorner)
        .setTopLeftCornerSize((CornerSize) this.topLeftCornerSize)
        .setTopRightCornerSize((CornerSize) this.topRightCornerSize)
        .setBottomRightCornerSize((CornerSize) this.bottomRightCornerSize)
        .setBottomLeftCornerSize((CornerSize) this.bottomLeftCornerSize)
        .setTopEdge((EdgeTreatment) this.topEdge)
        .setRightEdge((EdgeTreatment) this.rightEdge)
        .setBottomEdge((EdgeTreatment) this.bottomEdge)
        .setLeftEdge((EdgeTreatment) this.leftEdge)
        .build();
  }

  /**
   * Sets all four corners to one absolute size in pixels. For example, 12f makes each corner size
   * 12 whatever the shape's bounds are. The corner and edge treatments are left as they are.
   */
  public void setCornerSize(float cornerRadius) {
    this.topLeftCornerSize = new AbsoluteCornerSize(cornerRadius);
    this.topRightCornerSize = new AbsoluteCornerSize(cornerRadius);
    this.bottomRightCornerSize = new AbsoluteCornerSize(cornerRadius);
    this.bottomLeftCornerSize = new AbsoluteCornerSize(cornerRadius);
  }

  public static void validateCorner(CornerTreatment durationConverter) {
    CornerTreatment cornerTreatment;
    if (durationConverter instanceof CornerTreatment) {
      cornerTreatment = durationConverter;
    } else if (durationConverter instanceof CutCornerTreatment) {
      cornerTreatment = (CutCornerTreatment) durationConverter;
    } else {
      return;
    }
    cornerTreatment.getClass();
  }
}
