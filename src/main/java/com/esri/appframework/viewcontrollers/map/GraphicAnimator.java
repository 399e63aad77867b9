package com.esri.appframework.viewcontrollers.map;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointBuilder;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

import unnamed.MapViewController;

/**
 * This class helps show animation for graphics added on top of a map,
 * by enabling translate and scale functionality
 *
 */
public class GraphicAnimator {

  private static final String TAG = GraphicAnimator.class.getSimpleName();

  private MapViewController mMapViewController;

  private Graphic mGraphic;

  private Point mPoint;

  private Envelope mEnvelope;

  private float mSymbolWidth = Float.NaN;

  private float mSymbolHeight = Float.NaN;

  private Symbol mSymbol;

  /**
   * Creates a new instance of the {@link GraphicAnimator}.
   *
   * @param mapViewController Map view controller
   * @param graphic           the graphic which needs to be animated
   */
  public GraphicAnimator(@NonNull MapViewController mapViewController, @NonNull Graphic graphic) {
    mGraphic = graphic;
    mMapViewController = mapViewController;
    mSymbol = mGraphic.getSymbol();
    // Size is known only for picture marker symbols. For any other symbol, width and height stay
    // NaN and scaling leaves the symbol unchanged.
    if (mSymbol instanceof PictureMarkerSymbol) {
      PictureMarkerSymbol pictureMarkerSymbol = (PictureMarkerSymbol) mSymbol;
      mSymbolWidth = pictureMarkerSymbol.getWidth();
      mSymbolHeight = pictureMarkerSymbol.getHeight();
    }
    // The graphic's geometry must be a Point or this cast throws. The animator keeps its own point
    // as the base for translations.
    PointBuilder pointBuilder = new PointBuilder((Point) mGraphic.getGeometry());
    mPoint = pointBuilder.toGeometry();
  }

  /**
   * Sets the new point value of the graphic
   *
   * @param point Point in map coordinates
   */
  public void setPoint(Point point) {
    mPoint = point;
    mGraphic.setGeometry(point);
  }

  /**
   * Returns the point's x value
   *
   * @return point x value
   */
  public double getX() {
    // Returns NaN when no point is held, for example after setPoint(null).
    return mPoint != null ? mPoint.getX() : Double.NaN;
  }

  /**
   * Sets a new value for point's x
   *
   * @param x New point x
   */
  public void setX(double x) {
    // Keeps the spatial reference so the new point stays in the same coordinate system.
    mPoint = new Point(x, mPoint.getY(), mPoint.getSpatialReference());
    mGraphic.setGeometry(mPoint);
  }

  /**
   * Returns the point's y value
   *
   * @return point y value
   */
  public double getY() {
    return mPoint != null ? mPoint.getY() : Double.NaN;
  }

  /**
   * Sets a new value for point's y
   *
   * @param y New point y
   */
  public void setY(double y) {
    mPoint = new Point(mPoint.getX(), y, mPoint.getSpatialReference());
    mGraphic.setGeometry(mPoint);
  }

  /**
   * Moves the graphic in the X direction by the given factor of its screen x position
   *
   * @param translationX translation factor in the x-direction
   */
  public void setTranslateX(float translationX) {
    // The extent is read once and kept until resetCachedExtent.
    if (mEnvelope == null) {
      mEnvelope = mMapViewController.getMapState().getVisibleExtent();
    }
    // Always starts from mPoint, which this method doesn't update. Factors are therefore relative
    // to the base point and don't compound. Example: screen x 200 with factor 0.5 gives 200 * 0.5
    // + 200 = 300, and factor 0 puts the graphic back.
    android.graphics.Point screenPoint = mMapViewController.toScreenPoint(mPoint);
    float x = screenPoint.x;
    float y = screenPoint.y;
    // The cast truncates toward zero to whole pixels.
    int translateX = (int) (x * translationX + x);
    android.graphics.Point newPoint = new android.graphics.Point(translateX, (int) y);
    Point translatedPoint = mMapViewController.toMapPoint(newPoint);
    mGraphic.setGeometry(translatedPoint);
  }

  /**
   * Moves the graphic in the Y direction by the given factor of its screen y position
   *
   * @param translationY translation factor in the y-direction
   */
  public void setTranslateY(float translationY) {
    if (mEnvelope == null) {
      mEnvelope = mMapViewController.getMapState().getVisibleExtent();
    }
    // Works like setTranslateX on the y axis: screen y 100 with factor -0.25 gives 75.
    android.graphics.Point screenPoint = mMapViewController.toScreenPoint(mPoint);
    float y = screenPoint.y;
    float x = screenPoint.x;
    int translateY = (int) (y * translationY + y);
    android.graphics.Point newPoint = new android.graphics.Point((int) x, translateY);
    Point translatedPoint = mMapViewController.toMapPoint(newPoint);
    mGraphic.setGeometry(translatedPoint);
  }

  /**
   * Gets the height of the graphic
   *
   * @return Height of the graphic
   */
  public float getHeight() {
    return mSymbolHeight;
  }

  /**
   * Gets the width of the graphic
   *
   * @return Width of the graphic
   */
  public float getWidth() {
    return mSymbolWidth;
  }

  /**
   * Sets the scale factor for width of the graphic
   *
   * @param scaleX Scale factor for width
   */
  public void setScaleX(float scaleX) {
    // Passing 1.0 for height resets it to the size captured at construction.
    scaleGraphic(scaleX, 1.0f);
  }

  /**
   * Sets the scale factor for height of the graphic
   *
   * @param scaleY Scale factor for height
   */
  public void setScaleY(float scaleY) {
    scaleGraphic(1.0f, scaleY);
  }

  /**
   * Sets the scale factor for height and width of the graphic
   *
   * @param scale Scale factor
   */
  public void setScale(float scale) {
    scaleGraphic(scale, scale);
  }

  private void scaleGraphic(float scaleX, float scaleY) {
    if (mSymbol instanceof PictureMarkerSymbol) {
      PictureMarkerSymbol pictureMarkerSymbol = (PictureMarkerSymbol) this.mSymbol;
      // Scales from the size captured at construction, not the current size, so calls don't
      // compound. Width 40 at scale 1.5 gives 60, then scale 1.0 gives 40 again. Results are
      // truncated to whole units.
      int newWidth = (int) (mSymbolWidth * scaleX);
      int newHeight = (int) (mSymbolHeight * scaleY);
      pictureMarkerSymbol.setWidth(newWidth);
      pictureMarkerSymbol.setHeight(newHeight);
    }
    mGraphic.setSymbol(mSymbol);
  }

  /**
   * Sets the rotation angle of the symbol
   *
   * @param angle The angle of rotation
   */
  public void setRotation(float angle) {
    if (mSymbol instanceof PictureMarkerSymbol) {
      PictureMarkerSymbol pictureMarkerSymbol = (PictureMarkerSymbol) this.mSymbol;
      pictureMarkerSymbol.setAngle(angle);
    }
    mGraphic.setSymbol(mSymbol);
  }

  /**
   * Resets the current cached extent.
   */
  public void resetCachedExtent() {
    // The next translate call reads the visible extent again.
    mEnvelope = null;
  }
}
