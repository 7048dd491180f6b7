/*
 * Pairs a filter's stored value with the text shown for it, both held as ColumnDTO. The
 * four-argument setDisplayValue derives the display value in one of three ways. Plain input fields
 * reuse the actual value, and predefined dates take the period label from PreDefinedDateService.
 * Select, dialog and extended-attribute lists map each value to a label from the attribute's
 * lookup table. Both services sit in static fields that are set through instance setters, so all
 * instances share them, and they must be set before the derivation runs. Any exception during the
 * derivation is logged, and the actual value is used instead.
 */
package com.ralnoro.mfg.solutions.swa.api.dataselection.dto;

import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.common.util.CommonClientUtil;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttribute;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionAttributeLookupTable;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionFilter;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.PreDefinedDate;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionAttributeService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.PreDefinedDateService;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataSelectionAttributeValueDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * The four-argument setDisplayValue reads its own actualValue parameter, not this field, so the
    * two values can differ.
    */
   private ColumnDTO actualValue;
   private ColumnDTO displayValue;

   /**
    * Both services are static, so one assignment serves every instance; a service left null throws
    * inside the try and ends in the actual-value fallback.
    */
   private static DataSelectionAttributeService dataSelectionAttributeService;
   private static PreDefinedDateService preDefinedDateService;

   static private MfgCommonsLogger logger = LoggerUtil.getLogger(DataSelectionAttributeValueDTO.class);



   public ColumnDTO getActualValue() {
      return actualValue;
   }

   public void setActualValue(ColumnDTO actualValue) {
      this.actualValue = actualValue;
   }

   public ColumnDTO getDisplayValue() {
      return displayValue;
   }

   public void setDisplayValue(ColumnDTO displayValue) {
      this.displayValue = displayValue;
   }

   /**
    * Although this is an instance method, it replaces the shared static service for all instances.
    */
   public void setDataSelectionAttributeService(DataSelectionAttributeService dataSelectionAttributeService) {
      DataSelectionAttributeValueDTO.dataSelectionAttributeService = dataSelectionAttributeService;
   }

   public void setPreDefinedDateService(PreDefinedDateService preDefinedDateService) {
      DataSelectionAttributeValueDTO.preDefinedDateService = preDefinedDateService;
   }

   /**
    * The predefined flag outranks the input type: the first test needs the flag to be false, and
    * the second branch is taken whenever it is true.
    */
   public void setDisplayValue(DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode,
         DataSelectionFilter dataSelectionFilter, ColumnDTO actualValue, boolean blnIsPredefinedDate) {
      try {

         DataSelectionAttribute dataSelectionAttribute = dataSelectionAttributeService.getDataSelectionAttribute(dataSelectionFilter);
         InputFieldType inputFieldType = InputFieldType.fromMetaName(dataSelectionAttribute.getInputFieldType());

         if (!blnIsPredefinedDate &&
               !(inputFieldType.equals(InputFieldType.SELECT_LIST) || inputFieldType.equals(InputFieldType.DIALOG_LIST)
                     || inputFieldType.equals(InputFieldType.EXTENDED_ATTR_LIST))) {
            this.displayValue = actualValue;
         } else if (blnIsPredefinedDate) {
            List<String> columnValues = actualValue.getColumnValues();
            // With no values, displayValue is left as it was; otherwise only the first value is
            // looked up, and its single period label becomes the display list.
            if (columnValues != null && !columnValues.isEmpty()) {
               PreDefinedDate preDefinedDate = preDefinedDateService.getPreDefinedDate(columnValues.get(0));
               this.displayValue = new ColumnDTO();
               List<String> predefinedDataLabel = new ArrayList<>();
               predefinedDataLabel.add(preDefinedDate.getDatePeriodLabel());
               this.displayValue.setColumnValues(predefinedDataLabel);
            }
         } else {
            CommonUtil.getColumnMeta(dataSelectionFilter.getDataSelectionFilterId().getFilterColumnName());
            // Fetches the lookup table for this tree node, passing null as the second argument; a
            // null result keeps the actual value.
            DataSelectionAttributeLookupTable dataSelectionAttributeLookupLabelValues =
                  dataSelectionAttributeService.getDataSelectionAttributeLookupValues(dataSelectionAttributeTreeNode, null);
            if (dataSelectionAttributeLookupLabelValues != null) {
               List<ColumnDTO> columnDTOList = CommonClientUtil.getColumnCollection(dataSelectionAttributeLookupLabelValues.getTableResult());
               actualValue.getColumnMeta().getName();
               ColumnDTO returnedDisplayValue = null;
               ColumnDTO returnedActualValue = null;
               // Column 0 of the lookup result is treated as the actual values and column 1 as
               // their labels; with fewer than two columns, the actual value is kept.
               if (columnDTOList != null && !columnDTOList.isEmpty()) {
                  returnedActualValue = columnDTOList.get(0);
                  if (columnDTOList.size() > 1) {
                     returnedDisplayValue = columnDTOList.get(1);
                  }
               }

               if (returnedDisplayValue != null && returnedActualValue.getColumnValues() != null && !returnedActualValue.getColumnValues().isEmpty()
                     && returnedDisplayValue.getColumnValues() != null
                     && !returnedDisplayValue.getColumnValues().isEmpty()) {
                  List<String> columnValues = actualValue.getColumnValues();
                  List<String> returnedColumnValues = returnedActualValue.getColumnValues();
                  List<String> returnedColumnLabels = returnedDisplayValue.getColumnValues();
                  List<String> columnLabelsInOrder = new ArrayList<>();

                  // Keeps the order of the selected values. Each value takes the label at the
                  // index of the first equal entry in column 0. For example, values [A, C] against
                  // [A, B] with labels [Alpha, Beta] give [Alpha, C]. Values that have no match,
                  // null included, are copied as they are.
                  for (String value : columnValues) {
                     int cnt = 0;
                     boolean found = Boolean.FALSE;
                     for (String returnedColumnValue : returnedColumnValues) {
                        if (value != null && value.equals(returnedColumnValue)) {
                           columnLabelsInOrder.add(returnedColumnLabels.get(cnt));
                           found = Boolean.TRUE;
                           break;
                        }
                        cnt++;
                     }

                     if (!found) {
                        columnLabelsInOrder.add(value);
                     }
                  }

                  // The new display column carries the column meta of the label column, not the
                  // meta of the actual value.
                  this.displayValue = new ColumnDTO();
                  this.displayValue.setColumnMeta(returnedDisplayValue.getColumnMeta());
                  this.displayValue.setColumnValues(columnLabelsInOrder);
               } else {
                  this.displayValue = actualValue;
               }
            } else {
               this.displayValue = actualValue;
            }
         }
      } catch (Exception e) {
         // A failure anywhere above, such as a missing service, lookup result or predefined date,
         // is logged along with the filter and the value.
         logger.error("Exception while fetching display value for dataSelectionFilter " + dataSelectionFilter + " and actualValue =" + actualValue, e);
         this.displayValue = actualValue;
      }
   }

   @Override
   public String toString() {
      return "DataSelectionAttributeValueDTO [actualValue=" + this.actualValue + ", displayValue=" + this.displayValue + "]";
   }


}
