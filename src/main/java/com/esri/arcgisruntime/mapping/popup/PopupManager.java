package com.esri.arcgisruntime.mapping.popup;

import android.content.Context;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.arcgisservices.EditFieldsInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.CodedValue;
import com.esri.arcgisruntime.data.CodedValueDomain;
import com.esri.arcgisruntime.data.Domain;
import com.esri.arcgisruntime.data.FeatureTemplate;
import com.esri.arcgisruntime.data.FeatureType;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.InheritedDomain;
import com.esri.arcgisruntime.data.RangeDomain;
import com.esri.arcgisruntime.internal.concurrent.AppContext;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutors;
import com.esri.arcgisruntime.internal.util.NumberUtils;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.symbology.Symbol;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Used to view and edit the attributes of an ArcGISFeature that was selected from a {@code FeatureLayer} or
 * {@code ServiceFeatureTable}. <p> This object is constructed with the {@link Popup} that contains the
 * ArcGISFeature to edit.
 */
public final class PopupManager {

  /**
   * Denotes different edit modes when the feature type of the ArcGISFeature is changed. This is used when
   * {@link #updateValue(FeatureTemplate, FeatureTypeChangeMode)} is called.
   * <p>If {@link #RESET_TO_DEFAULTS} is chosen, attributes are set to the values specified in the FeatureTemplate
   * where they differ.
   * <p>If {@link #KEEP_VALUES} is chosen, attribute values are only replaced by template values for fields whose
   * domain changes with the new feature type.
   */
  public enum FeatureTypeChangeMode {
    /**
     * Resets values to the defaults of the FeatureTemplate.
     */
    RESET_TO_DEFAULTS,
    /**
     * Keeps the original values where the field domain does not change.
     */
    KEEP_VALUES
  }

  private final static int SYMBOL_SIZE = 192;
  private final static int DPI_DIVISOR = 2;

  private final Popup mPopup;
  private final ArcGISFeatureTable mArcGISFeatureTable;
  private final ArcGISFeature mArcGISFeature;
  private Map<String, Field> mFieldMap = new HashMap<>();
  private Map<String, PopupField> mPopupFieldMap = new HashMap<>();
  private Context mContext;
  private boolean mIsEditing;
  private FeatureType mFeatureType;
  private List<PopupField> mEditableFields = null;
  private List<PopupField> mDisplayFields = null;
  private Map<String, Object> mOriginalAttributes;
  private PopupAttachmentManager mAttachmentManager;
  private GeoElementValidityChangedListener mValidityChangedListener;
  private Map<PopupField, ArcGISRuntimeException> mFieldValidationErrors;
  private FeatureTypeChangedListener mFeatureTypeChangedListener;

  /**
   * Constructs instance. A {@code null context} or {@code null popup} parameter passed into the constructor
   * causes an an {@link IllegalArgumentException IllegalArgumentException} to be thrown.
   *
   * @param context to resolve resources
   * @param popup to manage attributes on
   */
  public PopupManager(Context context, Popup popup) {

    Preconditions.checkNotNull(context, "context");
    Preconditions.checkNotNull(popup, "popup");

    // Keeps the application context, not the caller's, so the manager is not tied to an Activity
    // lifecycle. It is used only for string resources.
    mContext = context.getApplicationContext();

    mPopup = popup;
    GeoElement geoElement = mPopup.getGeoElement();
    // Feature and table are both null for any other geoelement. Table-dependent methods check
    // mArcGISFeatureTable first.
    if (geoElement instanceof ArcGISFeature) {
      mArcGISFeature = (ArcGISFeature) geoElement;
      mArcGISFeatureTable = mArcGISFeature.getFeatureTable();
    } else {
      mArcGISFeature = null;
      mArcGISFeatureTable = null;
    }

    // construct attachment manager
    if (mArcGISFeature != null) {
      mAttachmentManager = new PopupAttachmentManager(mArcGISFeature);
    }

    // construct lookup maps
    if (mArcGISFeatureTable != null) {

      for (Field field : mArcGISFeatureTable.getFields()) {

        mFieldMap.put(field.getName(), field);
      }

      // extract feature type
      if (StringUtils.isNotEmpty(mArcGISFeatureTable.getTypeIdField())) {

        // The type id attribute must equal the feature type id with the same boxed type; Short 1
        // does not equal Integer 1. If no type matches, mFeatureType stays null and every domain
        // resolves to the field's own domain.
        Object value = geoElement.getAttributes().get(mArcGISFeatureTable.getTypeIdField());

        for (FeatureType featureType : mArcGISFeatureTable.getFeatureTypes()) {

          Object id = featureType.getId();
          if (id != null && id.equals(value)) {
            mFeatureType = featureType;
            break;
          }
        }
      }
    }
    if (mPopup.getPopupDefinition() != null) {

      for (PopupField field : mPopup.getPopupDefinition().getFields()) {

        // Keyed by field name; with duplicate names, the last popup field wins.
        mPopupFieldMap.put(field.getFieldName(), field);
      }
    }

    // initialize list of validation errors
    validateAllFields();
  }

  /**
   * Gets the popup object this manager uses to construct its editing object
   *
   * @return {@link Popup} of the PopupManager
   */
  public Popup getPopup() {

    return mPopup;
  }

  /**
   * Gets list of fields that are labeled as displayable in the PopupDefinition
   *
   * <p> Fields with a name that start with "expression/" are not returned as they are not user visible fields IE
   * PercentPrice ((expression/expr0) calculated from another field
   *
   * @return list of {@link PopupField popup fields} representing the visible fields in the popup
   */
  public List<PopupField> getDisplayedFields() {
    // Computed once and cached as an unmodifiable list; later changes to the definition are not
    // reflected.
    if (mDisplayFields == null) {
      List<PopupField> visibleFields = new ArrayList<>();

      // Requires a popup definition.
      for (PopupField popupField : mPopup.getPopupDefinition().getFields()) {
        if (popupField.isVisible() && !popupField.getFieldName().startsWith("expression/")) {
          // include field if it is visible (in web map config) and doesn't start with "expression/"
          visibleFields.add(popupField);
        }
      }
      mDisplayFields = Collections.unmodifiableList(visibleFields);
    }
    return mDisplayFields;
  }

  /**
   * Gets popup fields that are labeled as editable in the {@link PopupDefinition PopupDefinition}.
   * <p> Fields of types that can never be edited (such as OBJECTID or GlobalID) and the object ID field
   * of the table are excluded.
   *
   * @return list of {@link PopupField popup fields} representing the editable fields in the popup
   */
  public List<PopupField> getEditableFields() {
    if (mEditableFields == null) {
      List<PopupField> editableFields = new ArrayList<>();

      for (PopupField popupField : mPopup.getPopupDefinition().getFields()) {
        if (popupField.isEditable()) {
          // remove non editable fields - according to the field type
          Field field = mFieldMap.get(popupField.getFieldName());
          if (field != null) {
            // These types are never editable. Other types fall through to the object ID check.
            switch (field.getFieldType()) {
              case OID:
                continue; // field is not editable ever
              case RASTER:
                continue; // field is not editable ever
              case BLOB:
                continue; // field is not editable ever
              case GLOBALID:
                continue; // field is not editable ever
              case GUID:
                continue; // field is not editable ever
              case XML:
                continue; // field is not editable ever
              case GEOMETRY:
                continue; // field is not editable ever
            }
          }

          // skip object ID fields
          if (mArcGISFeatureTable != null) {
            String objectIdFieldName = mArcGISFeatureTable.getObjectIdField();
            // Compared case-insensitively with the table's object ID field name.
            if (popupField.getFieldName().equalsIgnoreCase(objectIdFieldName)) {
              continue;
            }
          }

          editableFields.add(popupField);
        }
      }
      // Cached like the displayed fields; isEditableField and clearInvalidCodedValues use this
      // same list.
      mEditableFields = Collections.unmodifiableList(editableFields);
    }
    return mEditableFields;
  }

  /**
   * Gets the list of {@link FeatureType FeatureTypes} the ArcGISFeature supports.
   *
   * @return the {@code List} of featureTypes, or {@code null} if there is no ArcGISFeatureTable
   */
  public List<FeatureType> getFeatureTypes() {

    return mArcGISFeatureTable != null
        ? mArcGISFeatureTable.getFeatureTypes()
        : null;
  }

  /**
   * Gets field type for the input popup field.
   *
   * @param field Popup field
   * @return Returns {@link Field.Type#UNKNOWN Unknown} if field doesnot exist
   */
  public  Field.Type getFieldType(PopupField field){
      Field.Type fieldType = Field.Type.UNKNOWN;
      // Exact-name lookup; a name known only to the popup definition gives UNKNOWN.
      Field field1 = mFieldMap.get(field.getFieldName());
      if(field1 != null){
        fieldType = field1.getFieldType();
      }
    return fieldType;
  }

  /**
   * Whether or not we are currently editing.
   *
   * @return true if the popup geoelement is being edited
   */
  public boolean isEditing() {

    return mIsEditing;
  }

  /**
   * Starts edit-mode by enabling commands for modification.
   *
   * @return true only if the edit-mode is schedule to start.
   */
  public boolean startEditing() {
    boolean success = false;

    // verify not already in edit mode, and editing is allowed
    if (!mIsEditing && isAllowEdit()) {

      // copy all current attributes of the feature
      mOriginalAttributes = new HashMap<>();
      // Shallow copy of the attribute map. Values are shared, so a mutable value changed in place
      // is not restored by cancelEditing.
      mOriginalAttributes.putAll(mPopup.getGeoElement().getAttributes());

      mIsEditing = true;

      // This runs after the snapshot is taken and the flag is set, so values cleared here are
      // restored by cancelEditing and count as edits. Clearing goes through updateValue, so a
      // cleared non-nullable field records NULL_NOT_ALLOWED.
      clearInvalidCodedValues();

      success = mIsEditing;
    }
    return success;
  }

  /**
   * Disables edit-mode for the PopupGeoElement.
   */
  private void resetEditing() {
    if (mIsEditing) {
      mOriginalAttributes = null;

      mIsEditing = false;
    }
  }

  /**
   * Queues the changes to the geoelement in the PopupGeoElement to be committed to the geodatabase. Edit-mode is
   * finished when the edits are committed to the geodatabase and saved on the server. If this is called while the
   * PopupManager isn't in edit-mode, the task completes with a null result.
   *
   * @return a Future representing pending completion with the updated value
   */
  public ListenableFuture<ArcGISRuntimeException> finishEditingAsync() {
    // create a new task.
    AppContext<ArcGISRuntimeException> c = new AppContext<ArcGISRuntimeException>(new Callable<ArcGISRuntimeException>() {
      // Runs on the shared executor, so it reads the edit state on another thread.
      @Override
      public ArcGISRuntimeException call() throws Exception {
        return finishEditing();
      }

      public ArcGISRuntimeException finishEditing() throws Exception {
        ArcGISRuntimeException error = null;

        if (mIsEditing) {
          // An invalid feature is reported as the future's result rather than as a failure, and
          // edit mode is left on.
          if (!isGeoElementValid()) {
            // construct error
            error = new ArcGISRuntimeException(
                ErrorCode.INVALID_GEO_ELEMENT.getValue(),
                ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                "Feature isn't valid.",
                null,
                null);
          } else {
            if (mArcGISFeatureTable != null) {

              ListenableFuture<Void> updateFuture = mArcGISFeatureTable.updateFeatureAsync(mArcGISFeature);

              // Editing ends only after both the feature update and the attachment changes
              // complete. If either throws, mIsEditing stays true and the snapshot is kept, so the
              // caller can retry or cancel.
              try {
                // wait for update to server to finish
                Void result = updateFuture.get();
                // A Void future can only complete with null, so this branch runs whenever get()
                // returns normally.
                if (result == null) {
                  // update attachments
                  if (mAttachmentManager != null) {
                    mAttachmentManager.applyChangesAsync().get();
                  }
                  resetEditing();
                }
              } catch (ExecutionException e) {
                // Unwraps the ExecutionException so the future fails with the underlying cause,
                // wrapped once.
                throw new Exception(e.getCause()); // Cause as main exception will be ExecutionException
              }
            } else {
              // Without a table there is nothing to persist, so edit mode simply ends.
              resetEditing();
            }
          }
        }
        return error;
      }
    });

    TaskExecutors.getExecutor().execute(c);
    return c;
  }

  /**
   * Cancels all modification that were made to the original values.
   */
  public void cancelEditing() {

    if (mIsEditing) {
      // Only fields in getEditableFields are restored. Other attributes keep their current values,
      // and attributes added during editing are not removed.
      for (Map.Entry<String, Object> entry : mOriginalAttributes.entrySet()) {
        if (isEditableField(entry.getKey())) {
          mPopup.getGeoElement().getAttributes().put(entry.getKey(), entry.getValue());
        }
      }
      if (mAttachmentManager != null) {
        mAttachmentManager.revertChanges();
      }
      resetEditing();
    }
  }

  private boolean isEditableField(String fieldName) {

    // A null or empty name is never editable.
    if (!StringUtils.isEmpty(fieldName)) {
      for (PopupField editableField : getEditableFields()) {
        if (fieldName.equals(editableField.getFieldName())) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Whether or not the PopupGeoElement's values are valid.
   *
   * @return true if popup geoelement is valid
   */
  public boolean isGeoElementValid() {

    // if any field has created a validation error, then the geoElement
    // is considered invalid for saving to the geodatabase.
    return mFieldValidationErrors.isEmpty();
  }

  /**
   * Checks to see whether a {@link FeatureTemplate FeatureTemplate} will change any values that have been entered in this
   * ArcGISFeature. For example, the Domain of a field in the feature type of the FeatureTemplate may differ from the
   * current one, or a default value of the FeatureTemplate may not match what has been entered in the ArcGISFeature,
   * and therefore user notification should appear warning that such changes will occur.
   *
   * <p>Please also note that this only checks the current edit information for all
   * attributes.</p> If edit to feature is changed later inside the editor than this may
   * return incorrect result.
   *
   * @param featureTemplate {@link FeatureTemplate} to inspect
   * @return true if the FeatureTemplate will change existing values in the ArcGISFeature
   */
  public boolean doesChangeRequireNotification(FeatureTemplate featureTemplate) {

    // Dry run: with isApply false, no attribute, feature type or listener is touched.
    return applyTemplate(featureTemplate, FeatureTypeChangeMode.RESET_TO_DEFAULTS, false);
  }

  /**
   * Applies the values of a FeatureTemplate to the ArcGISFeature.
   *
   * @param template to apply
   * @param mode preferred type of update
   * @return the validation error of the type id field, or null if there is none
   */
  public ArcGISRuntimeException updateValue(FeatureTemplate template, FeatureTypeChangeMode mode) {

    ArcGISRuntimeException error = null;
    if (mArcGISFeatureTable != null) {

      // apply template values to attributes
      applyTemplate(template, mode, true);

      // validate new value of type id field
      error = getValidationError(mPopupFieldMap.get(mArcGISFeatureTable.getTypeIdField()));
    }
    return error;
  }

  private boolean applyTemplate(FeatureTemplate featureTemplate, FeatureTypeChangeMode mode, boolean isApply) {

    boolean doesChangeRequireNotification = false;
    boolean featureTypeChanged = false;

    if (mArcGISFeatureTable != null) {
      Map<String, Object> templateAttributes = featureTemplate.getPrototypeAttributes();

      // Requires the type id field to appear in the popup definition.
      PopupField typeIdPopupField = mPopupFieldMap.get(mArcGISFeatureTable.getTypeIdField());
      Object templateTypeId = templateAttributes.get(typeIdPopupField.getFieldName());
      FeatureType oldFeatureType = mFeatureType;

      // keep in track of new feature type to be set
      FeatureType newFeatureType = null;

      // loop over list of feature types to match all templates
      for (FeatureType type : mArcGISFeatureTable.getFeatureTypes()) {

        // The first feature type whose templates contain this template wins. If none matches, the
        // new type stays null, the new domains fall back to the field domains, and mFeatureType is
        // left as it was.
        if (type.getTemplates().contains(featureTemplate)) {

          if (isApply) {
            // mFeatureType changes before the field loop, but the old type was captured above, so
            // old and new domains are both resolved. The type changes even when it is the same as
            // before.
            this.mFeatureType = type;
            featureTypeChanged = true;
          }
          newFeatureType = type;
          break;
        }
      }

      // loop over each field and update any attributes that need to be updated
      for (Field field : mArcGISFeatureTable.getFields()) {

        String fieldName = field.getName();

        Object templateValue = templateAttributes.get(fieldName);
        // Read before any attribute is written in this loop.
        Object currentValue = getAttribute(fieldName);

        // The type id field is skipped here and written once after the loop.
        if (!fieldName.equalsIgnoreCase(mArcGISFeatureTable.getTypeIdField())) {

          PopupField popupField = mPopupFieldMap.get(fieldName);
          Domain oldDomain = resolveDomain(popupField, oldFeatureType);
          Domain newDomain = resolveDomain(popupField, newFeatureType);

          // A field changes when its resolved domain differs between the old and new feature type,
          // in either mode; in RESET_TO_DEFAULTS it also changes when the template gives a
          // non-null value that differs from the current one. For example, in KEEP_VALUES with the
          // domain unchanged, a current 7 stays 7 even if the template says 5. If the domain
          // changes, the template value is written even when it is null, which clears the field. A
          // null new domain never counts as a change.
          if ((newDomain != null && !newDomain.equals(oldDomain)) ||
              (mode == FeatureTypeChangeMode.RESET_TO_DEFAULTS &&
                  templateValue != null &&
                  !templateValue.equals(currentValue))) {

            // this value will change due to type update
            doesChangeRequireNotification = true;

            if (isApply) {
              mPopup.getGeoElement().getAttributes().put(fieldName, templateValue);
            }
          }
        }
      }
      if (isApply) {
        // set ID value
        mPopup.getGeoElement().getAttributes().put(typeIdPopupField.getFieldName(), templateTypeId);

        // revalidate ID field
        getValidationError(typeIdPopupField);
      }
    }

    // inform listener about feature type changed
    if (featureTypeChanged && this.mFeatureTypeChangedListener != null) {
      this.mFeatureTypeChangedListener.featureTypeChanged(new FeatureTypeChangedEvent(this));
    }
    return doesChangeRequireNotification;
  }

  public PopupAttachmentManager getAttachmentManager() {

    return mAttachmentManager;
  }

  /**
   * Sets the value of the field specified by the given PopupField. Validation errors can be
   * determined by the resulting ArcGISRuntimeException.
   *
   * @param newValue new value of field; null or an empty string clears the field
   * @param popupField the popup field whose attribute of the Popup's geoElement is set
   * @return an exception
   */
  public ArcGISRuntimeException updateValue(Object newValue, PopupField popupField) {

    // null or empty string denotes user wants to clear field
    if (newValue instanceof String && StringUtils.isEmpty((String) newValue)) {
      newValue = null;
    }

    // update attributes
    mPopup.getGeoElement().getAttributes().put(popupField.getFieldName(), newValue);

    // check any validations for the field with new value
    return getValidationError(popupField);
  }

  private void validateAllFields() {
    // initialize list for errors
    mFieldValidationErrors = new HashMap<>();

    // for all fields in popup definition: add a validation error if needed
    for (PopupField popupField : mPopup.getPopupDefinition().getFields()) {

      // get field object for popup field
      Field field = getField(popupField);

      // do not validate unknown fields
      // Also do not validate fields of types where updating the value is not allowed
      if (field != null) {

        Field.Type fieldType = field.getFieldType();

        if (fieldType != Field.Type.OID &&
            fieldType != Field.Type.BLOB &&
            fieldType != Field.Type.GLOBALID &&
            fieldType != Field.Type.RASTER &&
            fieldType != Field.Type.GUID) {

          if (mArcGISFeatureTable != null) {

            // with a feature table, the object ID field is not validated here
            if (field.getName().equalsIgnoreCase(mArcGISFeatureTable.getObjectIdField())) {
              continue;
            }
          }

          // validate the field details
          getValidationError(popupField);
        }
      }
    }
  }

  /**
   * Validates the current value of a field and maintains an internal list of errors.
   *
   * @param popupField for which to validate the current value
   * @return an exception
   */
  public ArcGISRuntimeException getValidationError(PopupField popupField) {

    boolean fieldsWereValid = mFieldValidationErrors.isEmpty();

    ArcGISRuntimeException error = null;
    // An unknown field yields no error and removes any earlier error stored for this popup field.
    Field field = mFieldMap.get(popupField.getFieldName());

    if (field != null) {

      Domain domain = getDomain(popupField);
      Object attribute = getAttributeValue(field);

      // null or empty string denotes user wants to clear field
      if (attribute instanceof String && StringUtils.isEmpty((String) attribute)) {
        attribute = null;
      }

      if (attribute != null) {
        // has RangeDomain
        if (domain != null && domain instanceof RangeDomain) {
          RangeDomain rangeDomain = (RangeDomain) domain;

          // has RangeDomain and it has been violated
          if (NumberUtils.isNumeric(attribute)) {
            double numericValue = NumberUtils.toDouble(attribute);
            if (numericValue < NumberUtils.toDouble(rangeDomain.getMinValue()) ||
                    numericValue > NumberUtils.toDouble(rangeDomain.getMaxValue())) {
              String errorText = getRangeDomainValidationText(popupField);
              error = new ArcGISRuntimeException(ErrorCode.VALUE_OUT_OF_RANGE.getValue(),
                  ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                  errorText,
                  null,
                  null);
            }
          } else if (attribute instanceof Calendar) {

            Calendar date = (Calendar) attribute;
            Calendar min = (Calendar) rangeDomain.getMinValue();
            Calendar max = (Calendar) rangeDomain.getMaxValue();

            if (date.compareTo(min) < 0 || date.compareTo(max) > 0) {
              String errorText = getRangeDomainValidationText(popupField);
              error = new ArcGISRuntimeException(ErrorCode.VALUE_OUT_OF_RANGE.getValue(),
                  ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                  errorText,
                  null,
                  null);
            }
          } else {
            String errorText = getRangeDomainValidationText(popupField);
            error = new ArcGISRuntimeException(ErrorCode.VALUE_OUT_OF_RANGE.getValue(),
                ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                errorText,
                null,
                null);
          }
        }

        // has text field that has mMaximumLength and it has been violated
        if (field.getFieldType() == Field.Type.TEXT && attribute instanceof String) {
          String stringValue = (String) attribute;
          if (field.getLength() > 0 && stringValue.length() > field.getLength()) {

            String errorText =
                String.format(mContext.getString(R.string.arcgisruntime_error_max_field_length), field.getLength());
            error = new ArcGISRuntimeException(ErrorCode.EXCEEDS_MAX_LENGTH.getValue(),
                ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                errorText,
                null,
                null);
          }
        }
      } else {
        // field value is currently null

        if (!field.isNullable()) {
          // field is marked as not nullable and we are trying to save null value
          String errorText = String.format(mContext.getString(R.string.arcgisruntime_error_null_value_not_allowed),
              field.getName());
          error = new ArcGISRuntimeException(ErrorCode.NULL_NOT_ALLOWED.getValue(),
              ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
              errorText,
              null,
              null);
        }
      }
    }

    // add error to or remove error from local map
    if (error == null) {
      mFieldValidationErrors.remove(popupField);
    } else {
      mFieldValidationErrors.put(popupField, error);
    }

    // if validity changed: notify listeners
    if (fieldsWereValid != mFieldValidationErrors.isEmpty()) {
      if (mValidityChangedListener != null) {
        mValidityChangedListener.geoElementValidityChanged(new GeoElementValidityChangedEvent(this));
      }
    }
    return error;
  }

  /**
   * Gets a concatenated string representing the valid inclusive numeric range for values any of the fields in this
   * manager
   *
   * @param field to evaluate
   * @return the range of valid values for the field, or "", if no such range exists
   */
  public String getRangeDomainValidationText(PopupField field) {

    Field fieldObject = getField(field);
    Domain domain = getDomain(field);

    String validationString = "";
    if (domain instanceof RangeDomain) {
      RangeDomain rangeDomain = (RangeDomain) domain;

      String minString = formatNumericValue(rangeDomain.getMinValue(), fieldObject);
      String maxString = formatNumericValue(rangeDomain.getMaxValue(), fieldObject);

      validationString = String.format(mContext.getString(R.string.arcgisruntime_range_domain_string),
          minString,
          maxString);
    }

    return validationString;
  }

  /**
   * Get Field object for specified name
   *
   * @param popupField to evaluate
   * @return a field
   */
  public Field getField(PopupField popupField) {

    return popupField == null
        ? null
        : mFieldMap.get(popupField.getFieldName());
  }

  /**
   * Gets whether to show an HTML description of the PopupGeoElement.
   *
   * @return whether to show an HTML description of the PopupGeoElement.
   */
  public boolean isShowCustomHtmlDescription() {

    return StringUtils.isNotEmpty(mPopup.getPopupDefinition().getDescription());
  }

  /**
   * Related records are not implemented.
   *
   * @return never returns normally
   * @throws UnsupportedOperationException always
   * @deprecated Related records are not implemented
   */
  @Deprecated
  public boolean isShowRelatedRecords(ArcGISMap map){
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * A short text description of the PopupGeoElement in a popup title.
   *
   * @return the short text description of the PopupGeoElement.
   */
  public String getTitle() {

    return substitute(mPopup.getPopupDefinition().getTitle());
  }

  /**
   * Gets a text string of the geoelement with tags representing the content to display.
   *
   * @return custom string representation of the geoelement.
   */
  public String getCustomHtmlDescription() {

    String description = mPopup.getDescription();
    if (StringUtils.isEmpty(description))
      description = null;

    return description;
  }

  /**
   * String describing the creation or last update of the popup geo element.
   *
   * @return localized string describing the edit summary
   */
  public String getEditSummary() {
    String editSummary = null;

    if (isShowEditSummary()) {

      // what information to use?
      long currentTimeInMillis = System.currentTimeMillis();

      EditFieldsInfo editInfo = mArcGISFeatureTable.getLayerInfo().getEditFieldsInfo();
      if (editInfo != null) {
        List<Field> tableFields = mArcGISFeatureTable.getFields();

        // Resolves the editor field name to the table's spelling, matched case-insensitively,
        // before reading the attribute.
        Object editorValue = getAttribute(matchFieldName(editInfo.getEditorField(), tableFields));
        String editorString = editorValue instanceof String
            ? (String) editorValue
            : null;

        // Returns 0 when the field is absent or null, which means unknown.
        long editDateOfServer = getTimeAttribute(editInfo.getEditDateField());

        // The edit info is used when there is an editor name or an edit date; otherwise the
        // creation fields are used.
        if (StringUtils.isNotEmpty(editorString) || editDateOfServer != 0) {

          // use editor name
          editSummary = formatEditSummary(true, editorString, currentTimeInMillis, editDateOfServer);
        } else {

          // use creation time stamp
          Object creatorValue = getAttribute(matchFieldName(editInfo.getCreatorField(), tableFields));
          String creatorString = creatorValue instanceof String
              ? (String) creatorValue
              : null;

          long creationDate = getTimeAttribute(editInfo.getCreationDateField());
          editSummary = formatEditSummary(false, creatorString, currentTimeInMillis, creationDate);
        }
      }
    }
    return editSummary;
  }

  private long getTimeAttribute(String editDateField) {

    long result = 0;

    String editDateName = matchFieldName(editDateField, mArcGISFeatureTable.getFields());

    Object editDate = getAttribute(editDateName);

    if (editDate != null) {
      // Accepts Date, Calendar or Long; any other non-null type fails the Long cast.
      result = editDate instanceof Date
          ? ((Date) editDate).getTime()
          : editDate instanceof Calendar
          ? ((Calendar) editDate).getTimeInMillis()
          : (Long) editDate;
    }

    return result;
  }

  private String formatEditSummary(boolean isEdit, String editorString, long nowTimeMillis, long timeMillis) {

    String editSummary;
    // Age in whole seconds. A time in the future gives a negative difference and falls into the
    // first bucket.
    long diff = (nowTimeMillis - timeMillis) / 1000;
    // 0 means the time is unknown, so it is checked before any age bucket; otherwise it would be
    // treated as the epoch.
    if (timeMillis == 0) {
      // time is unknown
      // populate edit feature params
      int resId = isEdit
          ?
          R.string.arcgisruntime_edited_by
          :
          R.string.arcgisruntime_created_by;

      editSummary = String.format(mContext.getString(resId), editorString);
    } else if (diff < 60) {

      // created/edited less than 1 minute ago
      // check for editor name
      if (StringUtils.isNotEmpty(editorString)) {
        // populate edit feature params
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_by_seconds
            :
            R.string.arcgisruntime_created_by_seconds;

        editSummary = String.format(mContext.getString(resId), editorString);
      } else {
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_seconds
            :
            R.string.arcgisruntime_created_seconds;

        editSummary = mContext.getString(resId);
      }
    } else if (diff < 120) {

      // created/edited less than 2 minutes ago
      // check for editor name
      if (StringUtils.isNotEmpty(editorString)) {
        // populate edit feature params
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_by_minute
            :
            R.string.arcgisruntime_created_by_minute;

        editSummary = String.format(mContext.getString(resId), editorString);
      } else {
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_minute
            :
            R.string.arcgisruntime_created_minute;

        editSummary = mContext.getString(resId);
      }
    } else if (diff < (60 * 60)) {

      // less than 1 hour ago
      // check for editor name
      int minutes = (int) (diff / 60);
      if (StringUtils.isNotEmpty(editorString)) {
        // populate edit feature params
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_by_minutes
            :
            R.string.arcgisruntime_created_by_minutes;

        editSummary = String.format(mContext.getString(resId), editorString, minutes);
      } else {
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_minutes
            :
            R.string.arcgisruntime_created_minutes;

        editSummary = String.format(mContext.getString(resId), minutes);
      }
    } else if (diff < 2 * (60 * 60)) {

      // running for less than 2 hours
      // check for editor name
      if (StringUtils.isNotEmpty(editorString)) {
        // populate edit feature params
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_by_hour
            :
            R.string.arcgisruntime_created_by_hour;

        editSummary = String.format(mContext.getString(resId), editorString);
      } else {
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_hour
            :
            R.string.arcgisruntime_created_hour;

        editSummary = mContext.getString(resId);
      }
    } else if (diff < (24 * 60 * 60)) {

      // running for less than 24 hours
      // check for editor name
      int hours = (int) (diff / (60 * 60));
      if (StringUtils.isNotEmpty(editorString)) {
        // populate edit feature params
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_by_hours
            :
            R.string.arcgisruntime_created_by_hours;

        editSummary = String.format(mContext.getString(resId), editorString, hours);
      } else {
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_hours
            :
            R.string.arcgisruntime_created_hours;

        editSummary = String.format(mContext.getString(resId), hours);
      }
    } else if (diff < 7 * (24 * 60 * 60)) {

      // running for less than a week
      // check for editor name
      Date date = new Date(timeMillis);
      // Uses the default locale, so the weekday name is localized.
      SimpleDateFormat sdf = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
      String weekDay = sdf.format(date);
      DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
      String time = timeFormat.format(date);
      if (StringUtils.isNotEmpty(editorString)) {
        // populate edit feature params
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_by_day
            :
            R.string.arcgisruntime_created_by_day;

        editSummary = String.format(mContext.getString(resId), editorString, weekDay, time);
      } else {
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_day
            :
            R.string.arcgisruntime_created_day;

        editSummary = String.format(mContext.getString(resId), weekDay, time);
      }
    } else {
      // more than a week ago
      // check for editor name
      Date date = new Date(timeMillis);
      DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
      String dateString = dateFormat.format(date);
      DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
      String timeString = timeFormat.format(date);
      if (StringUtils.isNotEmpty(editorString)) {
        // populate edit feature params
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_by_full
            :
            R.string.arcgisruntime_created_by_full;

        editSummary = String.format(mContext.getString(resId), editorString, dateString, timeString);
      } else {
        int resId = isEdit
            ?
            R.string.arcgisruntime_edited_full
            :
            R.string.arcgisruntime_created_full;

        editSummary = String.format(mContext.getString(resId), dateString, timeString);
      }
    }
    return editSummary;
  }

  /**
   * Gets the edit fields info of the feature table.
   *
   * @return the {@link EditFieldsInfo} of the feature table, or null if there is no feature table
   */
  public EditFieldsInfo getEditInfo() {

    EditFieldsInfo editFieldsInfo = null;
    if (mArcGISFeatureTable != null) {
      editFieldsInfo = mArcGISFeatureTable.getLayerInfo().getEditFieldsInfo();
    }
    return editFieldsInfo;
  }

  /**
   * Returns the table's spelling of the first case-insensitive match, or the input unchanged when
   * nothing matches, including null.
   */
  private String matchFieldName(String name, List<Field> tableFields) {

    for (Field field : tableFields) {

      if (field.getName().equalsIgnoreCase(name)) {

        name = field.getName();
        break;
      }
    }
    return name;
  }

  /**
   * Gets the maximum number of characters allowed for the field.
   *
   * @param field to evaluate
   * @return maximum number of characters, or -1 if no such value exists
   */
  public int getMaxLength(PopupField field) {

    Field fieldObject = getField(field);

    // -1 only when the field is unknown; otherwise the table's length is returned, which may
    // itself be 0 or less.
    return fieldObject != null
        ? fieldObject.getLength()
        : -1;
  }

  /**
   * Whether the popup field allows editing to a null value.
   *
   * @param field to evaluate
   * @return true if popup field allows editing to a null value, false if it doesn't or if the field is unknown
   */
  public boolean isNullable(PopupField field) {

    Field fieldObject = getField(field);

    return fieldObject != null && fieldObject.isNullable();
  }

  /**
   * Related records are not implemented.
   *
   * @return never returns normally
   * @throws UnsupportedOperationException always
   * @deprecated Related records are not implemented
   */
  @Deprecated
  public String getRelatedRecords() {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Whether or not the end user allowed to edit a {@link ArcGISFeature}
   *
   * @return true if editing of a {@link ArcGISFeature} is allowed
   */
  public boolean isAllowEdit() {
    boolean featureCanUpdateEdits = true;
    if (mArcGISFeatureTable != null) {
      featureCanUpdateEdits = mArcGISFeatureTable.canUpdate(mArcGISFeature);
    }
    // Both the popup definition and the table must permit the edit. Without a table, only the
    // definition decides.
    return mPopup.getPopupDefinition().isAllowEdit() && featureCanUpdateEdits;
  }

  /**
   * Whether or not the end user allowed to delete a {@link ArcGISFeature}
   *
   * @return true if deletion of a {@link ArcGISFeature} is allowed
   */
  public boolean isAllowDelete() {
    boolean featureCanDeleteEdits = true;
    if (mArcGISFeatureTable != null) {
      featureCanDeleteEdits = mArcGISFeatureTable.canDelete(mArcGISFeature);
    }
    return mPopup.getPopupDefinition().isAllowDelete() && featureCanDeleteEdits;
  }

  /**
   * Whether or not the end user allowed to edit the geometry of this popup.
   *
   * @return true if geometry of the popup can be modified
   */
  public boolean isAllowEditGeometry() {

    boolean canUpdateEdits = true, canAddOrDelete = true;
    if (mArcGISFeatureTable != null) {

      // If the ArcGISFeature exists,the ArcGISFeatureTable must allow edit
      canUpdateEdits = isAllowEdit() && mArcGISFeatureTable.canEditGeometry();

      // a feature without geometry may get one added if the table allows adding
      canAddOrDelete = mArcGISFeatureTable.canAdd() && mPopup.getGeoElement().getGeometry() == null;
    }

    // A table without geometry always gives false. Otherwise either the definition allows geometry
    // edits and the feature can be updated, or the table can add and the feature has no geometry
    // yet. Without a table, canAddOrDelete stays true, so the result is true.
    return !hasNoGeometry() && ((mPopup.getPopupDefinition().isAllowEditGeometry() && canUpdateEdits) ||
        canAddOrDelete);
  }

  /**
   * Whether or not the end user allowed to view attachments of this popup.
   *
   * @return true if attachments of the popup can be viewed
   */
  public boolean isShowAttachments() {

    // Attachments show only when the table has them and the definition asks for them.
    return mArcGISFeatureTable != null && mArcGISFeatureTable.hasAttachments()
        ? mPopup.getPopupDefinition().isShowAttachments()
        : false;
  }

  /**
   * Reports whether the feature table of the popup has no geometry
   *
   * @return true if there is a feature table and it does not have geometry, and false otherwise
   */
  private boolean hasNoGeometry() {
    return mArcGISFeatureTable != null && !mArcGISFeatureTable.hasGeometry();
  }

  /**
   * Whether or not there exists PopupMedia objects for the popup.
   *
   * @return true if there is a non-image media item, or an image media item that has a source url
   */
  public boolean isShowMedia() {

    // True on the first non-image media or image with a source URL; an empty list gives false.
    for (PopupMedia media : mPopup.getPopupDefinition().getMedia()) {

      // if non image media type: return true
      if (media.getType() != PopupMedia.Type.IMAGE) {
        return true;
      }

      // if image has source url
      if (StringUtils.isNotEmpty(media.getValue().getSourceUrl())) { // if source url is set
        return true;
      }
    }
    return false;
  }

  /**
   * Whether or not we should show edit info of this popup. If true, this means that the {@link EditFieldsInfo}
   * describes a valid feature editor field. If false, it will not hurt to query {@link #getEditSummary()},
   * though that returned string will be null.
   *
   * @return true if {@link #getEditSummary()} will return a non-null value, and false otherwise.
   */
  public boolean isShowEditSummary() {
    if (mArcGISFeatureTable != null) {
      EditFieldsInfo editsInfo = mArcGISFeatureTable.getLayerInfo().getEditFieldsInfo();
      return editsInfo != null && StringUtils.isNotEmpty(editsInfo.getEditorField());
    }
    return false;
  }

  /**
   * Gets a human readable value of the field based on the input popupfield, which may have a custom bound value.
   *
   * @param field to evaluate
   * @return string representation of the value of the field
   */
  public String getFormattedValue(PopupField field) {

    if (field != null) {

      // get field object
      Field fieldObject = getField(field);
      if (fieldObject != null) {

        return formatFieldValue(fieldObject);
      } else {
        // unknown field: try to format the field source value
        Object value = getFieldValue(field);

        PopupFieldFormat format = field.getFormat();

        // For fields unknown to the table: numeric strings are returned unchanged, and decimal
        // places apply only to Double and Float. With 2 places, 3.14159 gives "3.14".
        if (NumberUtils.isNumeric(value)) {

          if (format != null) {

            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setGroupingUsed(format.isUseThousandsSeparator());
            if (value instanceof Double || value instanceof Float) {

              nf.setMinimumFractionDigits((int) format.getDecimalPlaces());
              nf.setMaximumFractionDigits((int) format.getDecimalPlaces());
            }

            if (value instanceof String) {
              return (String) value;
            } else {
              return nf.format(value);
            }
          } else {
            return String.valueOf(value);
          }
        } else if (value instanceof Date || value instanceof Calendar) {

          Date date = value instanceof Date
              ? (Date) value
              : ((Calendar) value).getTime();

          return formatDate(date, format == null
              ? null
              : format.getDateFormat());
        } else if (value instanceof String) {
          return String.valueOf(value);
        } else {
          return "";
        }
      }
    } else {
      // null field
      return "";
    }
  }

  /**
   * Gets a column value that replaces a {tag} within HTML
   *
   * @param text which may reference substitution tokens
   * @return the text with any substitution tokens replaced with attribute values of the geoelement
   */
  public String substitute(String text) {

    return mPopup.substituteTokens(text);
  }

  /**
   * Register a listener that gets notified when geoelement changes its validity.
   *
   * @param geoElementValidityChangedListener listeners invoked when geoelement changes its validity
   */
  public void setGeoElementValidityChangedListener(
      GeoElementValidityChangedListener geoElementValidityChangedListener) {
    this.mValidityChangedListener = geoElementValidityChangedListener;
  }
  
  /**
   * Register a listener that gets notified when feature type gets changed.
   * <p>
   * The feature type changes when a template is applied with
   * {@link PopupManager#updateValue(FeatureTemplate, FeatureTypeChangeMode) updateValue()}; the event is
   * delivered to {@link FeatureTypeChangedListener}.
   *
   * @param featureTypeChangedListener listeners invoked when feature type of popup geoElement is changed
   */
  public void setFeatureTypeChangedListener(FeatureTypeChangedListener featureTypeChangedListener) {
    this.mFeatureTypeChangedListener = featureTypeChangedListener;
  }

  /**
   * Internal method for getting attribute stored in GeoElement
   *
   * @param field to evaluate
   * @return value of field
   */
  public Object getFieldValue(PopupField field) {

    return field != null
        ? getAttribute(field.getFieldName())
        : null;
  }

  private Object getAttributeValue(Field field) {

    return field != null
        ? getAttribute(field.getName())
        : null;
  }

  private Object getAttribute(String name) {

    return mPopup.getGeoElement().getAttributes().get(name);
  }

  public Field getField(String fieldName) {

    return this.mFieldMap.get(fieldName);
  }

  private String formatFieldValue(Field field) {

    String displayString = "";

    Object value = getAttributeValue(field);
    if (value != null) {

      Field.Type fieldType = field.getFieldType();
      PopupField popupField = mPopupFieldMap.get(field.getName());

      // For the type id field, the display is the name of the first template whose prototype
      // value, or else its type id, equals the value. Failing that, a string type id is compared
      // numerically; for example, id "3" and value 3 in an INTEGER field display the type name.
      if (isFeatureType(popupField)) {

        List<FeatureType> featureTypes = mArcGISFeatureTable.getFeatureTypes();
        if (!(featureTypes).isEmpty()) {

          outer:
          for (FeatureType type : featureTypes) {

            for (FeatureTemplate template : type.getTemplates()) {

              // get the value that should be set for the field
              Object templateValue = template.getPrototypeAttributes().get(popupField.getFieldName());
              if (templateValue == null) {
                // use feature type id if template does not specify a new value
                templateValue = type.getId();
              }
              if (templateValue != null &&
                  templateValue.equals(value)) {
                displayString = template.getName();
                break outer;
              }
            }
            // compare the numeric value with the string id of the feature type
            if (type.getId() instanceof String && NumberUtils.isNumeric(value)) {
              switch (fieldType) {
                case SHORT:
                case INTEGER:
                  int intValue = value instanceof String
                      ? Integer.valueOf((String) value)
                      : (Integer) value;

                  int intId = Integer.valueOf((String) type.getId());
                  if (intId == intValue) {
                    displayString = type.getName();
                    break outer;
                  }
                  break;

                case FLOAT:
                case DOUBLE:
                  double doubleValue = value instanceof String
                      ? Double.valueOf((String) value)
                      : (Double) value;

                  double doubleId = Double.valueOf((String) type.getId());
                  if (doubleId == doubleValue) {
                    displayString = type.getName();
                    break outer;
                  }
                  break;
              }
            }
          }
        }
      } else {

        // evaluate popup field domain
        Domain domain = getDomain(popupField);
        if (domain != null) {

          // With a coded value domain, a value that has no matching code displays as an empty
          // string, not as the raw value.
          if (domain instanceof CodedValueDomain) {

            CodedValueDomain codedValueDomain = (CodedValueDomain) domain;
            String codedValueName = getCodedValueName(value, codedValueDomain);
            if (codedValueName != null) {
              displayString = codedValueName;
            }
            return displayString;
          } else if (domain instanceof RangeDomain) {

            // A non-numeric value under a range domain falls through to the field type switch
            // below.
            if (NumberUtils.isNumeric(value)) {
              return formatNumericValue(value, field);
            }
          }
        }

        switch (fieldType) {
          case OID:
          case GUID:
          case GLOBALID:
            displayString = String.valueOf(value);
            break;

          case DATE:

            // evaluate popupField for date format to use
            Date date = null;
            // Numeric date values are expected as Long milliseconds.
            if (NumberUtils.isNumeric(value)) {
              date = new Date((Long) value);
            } else if (value instanceof Date) {
              date = (Date) value;
            } else if (value instanceof Calendar) {
              date = ((Calendar) value).getTime();
            }
            return date != null
                ? formatDate(date,
                popupField.getFormat() != null
                    ? popupField.getFormat().getDateFormat()
                    : null)
                : "";

          case SHORT:
          case INTEGER:
          case FLOAT:
          case DOUBLE:

            return formatNumericValue(value, field);

            // excluded:
          case BLOB:
          case RASTER:
          case XML:
          case GEOMETRY:
            break;

          case TEXT:
            // value is already text
            displayString = (String) value;
            break;

          case UNKNOWN:
          default:
            displayString = (String) value;
            break;
        }
      }
    }
    return displayString;
  }

  private String getCodedValueName(Object value, CodedValueDomain codedValueDomain) {
    String result;

    for (CodedValue codedValue : codedValueDomain.getCodedValues()) {
      // Exact equals against the code, so the value and the code must have the same boxed type.
      if (value.equals(codedValue.getCode())) {
        result = codedValue.getName();
        return result;
      }
    }

    result = null;
    return result;
  }

  public boolean isFeatureType(PopupField popupField) {

    return mArcGISFeature != null &&
        popupField.getFieldName().equals(mArcGISFeatureTable.getTypeIdField());
  }

  private String formatDate(Date date, PopupFieldFormat.DateFormat format) {

    // Without a format, uses the default locale's date-only format.
    DateFormat formatter = format != null
        ? format.getFormatter()
        : DateFormat.getDateInstance();

    return formatter.format(date);
  }

  private String formatNumericValue(Object value, Field field) {

    String displayString;
    Field.Type fieldType = field.getFieldType();
    // Requires the field to have a popup field in the definition.
    PopupFieldFormat format = mPopupFieldMap.get(field.getName()).getFormat();

    switch (fieldType) {
      case SHORT:
      case INTEGER:

        NumberFormat intFormat = NumberFormat.getIntegerInstance();
        if (format != null) {
          intFormat.setGroupingUsed(format.isUseThousandsSeparator());
        }
        displayString = intFormat.format(value);
        break;

      case FLOAT:
      case DOUBLE:

        NumberFormat floatFormat = NumberFormat.getNumberInstance();
        if (format != null) {
          floatFormat.setGroupingUsed(format.isUseThousandsSeparator());
          // Minimum and maximum digits are both set, so the count is fixed; with 2 places, 1.5
          // gives "1.50".
          int fractionDigits = (int) format.getDecimalPlaces();
          floatFormat.setMinimumFractionDigits(fractionDigits);
          floatFormat.setMaximumFractionDigits(fractionDigits);
        }
        displayString = floatFormat.format(value);
        break;

      case DATE:
        // A Calendar is shown as its epoch milliseconds, which is how Calendar range bounds appear
        // in the range text.
        displayString = String.valueOf(((Calendar) value).getTimeInMillis());
        break;

      // excluded:
      default:
        displayString ="";
        break;
    }
    return displayString;
  }

  /**
   * Gets a Domain for the specified field. In most cases, a domain of null means a free text value should be
   * entered, though such a case does not apply to all field Types.
   *
   * @param field to evaluate
   * @return a Domain for the specified field, or null, if not such domain exists
   */
  public Domain getDomain(PopupField field) {

    return resolveDomain(field, mFeatureType);
  }

  /**
   * Resolution order: the feature type's domain for the field first. A missing domain or an
   * InheritedDomain falls back to the field's own domain. A null feature type always gives the
   * field domain.
   */
  private Domain resolveDomain(PopupField field, FeatureType featureType) {

    Domain domain = null;

    if (featureType != null) {

      domain = featureType.getDomains().get(field.getFieldName());

      // an inherited domain is resolved to the domain of the field below
      if (domain != null && domain instanceof InheritedDomain) {

        domain = null;
      }
    }

    if (domain == null) {

      // default to applying the existing domain of the field
      Field f = getField(field);
      if (f != null) {

        domain = f.getDomain();
      }
    }

    return domain;
  }

  /**
   * Gets symbol for this popup
   *
   * @return symbol for the popup (can be null)
   */
  public Symbol getSymbol() {
    return mPopup.getSymbol();
  }

  private void clearInvalidCodedValues() {

    for (PopupField field : getEditableFields()) {

      Domain domain = getDomain(field);
      if (domain != null && domain instanceof CodedValueDomain) {

        Object value = getAttribute(field.getFieldName());

        String codedValue = value != null
            ? getCodedValueName(value, (CodedValueDomain)domain)
            : null;

        // clear values that have no name in the coded value domain
        if (value != null && StringUtils.isEmpty(codedValue)) {

          updateValue(null, field);
        }
      }
    }
  }

  /**
   * Error codes used when the geoelement becomes invalid.
   */
  enum ErrorCode {

    /**
     * Numeric codes placed in the ArcGISRuntimeException raised for an invalid feature or field.
     */
    INVALID_GEO_ELEMENT(11000),
    NULL_NOT_ALLOWED(11001),
    VALUE_OUT_OF_RANGE(11002),
    EXCEEDS_MAX_LENGTH(11003);

    private final int mValue;

    ErrorCode(int value) {

      mValue = value;
    }

    public int getValue() {

      return mValue;
    }
  }
}
