package app.layout.binding;

import converter.DurationConverter;
import shape.AbsoluteCornerSize;
import shape.CornerSize;
import shape.CornerTreatment;
import shape.CutCornerTreatment;
import shape.EdgeTreatment;
import shape.ShapeModel;

/**
 * Mutable builder for a ShapeModel. The parts are typed Object so any value can be assigned, but
 * toShapeModel casts each one back to its expected type.
 */
public final class CornerShapeHolder {
  public Object topLeftCorner;

  public Object topRightCorner;

  public Object bottomRightCorner;

  public Object bottomLeftCorner;

  public Object topLeftCornerSize;

  public Object topRightCornerSize;

  public Object bottomRightCornerSize;

  public Object bottomLeftCornerSize;

  public Object topEdge;

  public Object rightEdge;

  public Object bottomEdge;

  public Object leftEdge;

  /**
   * Starts with plain corner treatments, zero-size corners and edge treatments built with 0 on all
   * four sides.
   */
  public CornerShapeHolder() {
    this.topLeftCorner = new CornerTreatment();
    this.topRightCorner = new CornerTreatment();
    this.bottomRightCorner = new CornerTreatment();
    this.bottomLeftCorner = new CornerTreatment();
    this.topLeftCornerSize = new AbsoluteCornerSize(0.0F);
    this.topRightCornerSize = new AbsoluteCornerSize(0.0F);
    this.bottomRightCornerSize = new AbsoluteCornerSize(0.0F);
    this.bottomLeftCornerSize = new AbsoluteCornerSize(0.0F);
    this.topEdge = new EdgeTreatment(0);
    this.rightEdge = new EdgeTreatment(0);
    this.bottomEdge = new EdgeTreatment(0);
    this.leftEdge = new EdgeTreatment(0);
  }

  // Leaves every part unset.
  public CornerShapeHolder(int ignored) {}

  /**
   * Copies every part into a new ShapeModel. A part of the wrong type throws ClassCastException
   * here rather than when it is assigned. Null parts from the no-default constructor pass through
   * as null.
   */
  public ShapeModel toShapeModel() {
    ShapeModel shapeModel = new ShapeModel(0);
    shapeModel.topLeftCorner = (DurationConverter) this.topLeftCorner;
    shapeModel.topRightCorner = (DurationConverter) this.topRightCorner;
    shapeModel.bottomRightCorner = (DurationConverter) this.bottomRightCorner;
    shapeModel.bottomLeftCorner = (DurationConverter) this.bottomLeftCorner;
    shapeModel.topLeftCornerSize = (CornerSize) this.topLeftCornerSize;
    shapeModel.topRightCornerSize = (CornerSize) this.topRightCornerSize;
    shapeModel.bottomRightCornerSize = (CornerSize) this.bottomRightCornerSize;
    shapeModel.bottomLeftCornerSize = (CornerSize) this.bottomLeftCornerSize;
    shapeModel.topEdge = (EdgeTreatment) this.topEdge;
    shapeModel.rightEdge = (EdgeTreatment) this.rightEdge;
    shapeModel.bottomEdge = (EdgeTreatment) this.bottomEdge;
    shapeModel.leftEdge = (EdgeTreatment) this.leftEdge;
    return shapeModel;
  }

  /**
   * Gives all four corners the same absolute size. For example, 8.0F gives each corner an
   * AbsoluteCornerSize of 8.0F.
   */
  public void setCornerSize(float cornerRadius) {
    this.topLeftCornerSize = new AbsoluteCornerSize(cornerRadius);
    this.topRightCornerSize = new AbsoluteCornerSize(cornerRadius);
    this.bottomRightCornerSize = new AbsoluteCornerSize(cornerRadius);
    this.bottomLeftCornerSize = new AbsoluteCornerSize(cornerRadius);
  }

  /**
   * Returns early for any value that is neither of the two corner treatment types, including null.
   * Otherwise only getClass is called, so nothing is changed.
   */
  public static void validateCorner(DurationConverter durationConverter) {
    DurationConverter cornerTreatment;
    if (durationConverter instanceof CornerTreatment) {
      cornerTreatment = (CornerTreatment) durationConverter;
    } else if (durationConverter instanceof CutCornerTreatment) {
      cornerTreatment = (CutCornerTreatment) durationConverter;
    } else {
      return;
    }
    cornerTreatment.getClass();
  }
}
