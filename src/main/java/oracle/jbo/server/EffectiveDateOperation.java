package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowValException;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.domain.TypeFactory;

/**
 * Class controlling the Date Effectivity operations. <p>
 *
 */
public final class EffectiveDateOperation {
  private EffectiveDateOperation() {

  }

  /**
   * Fills in start and end dates and sequence defaults for a newly created date-effective row,
   * then clears the effective date mode.
   */
  static void create(EntityImpl ent) {
    EntityDefImpl eoDef = ent.getEntityDef();
    AttributeDefImpl effectiveStartDateAttr = eoDef.getEffectiveStartDateAttr();
    AttributeDefImpl effectiveEndDateAttr = eoDef.getEffectiveEndDateAttr();
    AttributeDefImpl effectiveDateSeqAttr = eoDef.getEffectiveDateSequenceAttr();
    AttributeDefImpl effectiveSeqMarkerAttr = eoDef.getEffectiveDateSequenceFlagAttr();

    Object effectiveDate = ent.getEffectiveDate();
    Object effectiveStartDate = ent.getAttributeValue(effectiveStartDateAttr);
    Object effectiveEndDate = ent.getAttributeValue(effectiveEndDateAttr);

    //if the dat is null or the end date is null then populate them if the user has not populated them before
    if (effectiveDate != null &&
        (effectiveStartDate == null || effectiveEndDate == null) &&
        (ent.getPostState() == 0 || ent.getPostState() == -1)) {
      // Only the empty date is filled, so a user-supplied start or end date survives.
      if (ent.getAttributeValue(effectiveStartDateAttr) == null) {
        ent.setAttributeValue(effectiveStartDateAttr.getIndex(), effectiveDate);
      }
      // The end date is defaulted only when it is mandatory or the definition's effective date
      // type is 2; otherwise it stays null.
      if (effectiveEndDate == null && (effectiveEndDateAttr.isMandatory() || eoDef.getEffectiveDateType() == 2)) {
        ent.setAttributeValue(effectiveEndDateAttr.getIndex(), ent.getEffDtInitEndDateValue());
      }
    }
    //do the same thing for sequence fields if present
    if (eoDef.hasEffectiveDateSequence()) {
      // New rows start at the lowest sequence and are marked as the current sequenced row unless
      // the caller already set these.
      if (EffectiveDateHelper.getEffDateSequenceValue(ent) == null) {
        ent.setAttributeValue(effectiveDateSeqAttr.getIndex(), effectiveDateSeqAttr.convertToJava(EntityDefImpl.getLowestEffDtSequenceValue()));
      }
      if (ent.getAttributeValue(effectiveSeqMarkerAttr) == null) {
        ent.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));
      }
    }
    //reset the EO's diff state to normal
    ent.setEffectiveDateMode(-1);
  }

  /**
   * Applies the delete variant selected by the effective date mode, removing or reshaping
   * neighbouring history rows; other modes fall through and let the plain delete proceed.
   */
  static void delete(EntityImpl ent) {
    EntityDefImpl eoDef = ent.getEntityDef();
    AttributeDefImpl effectiveEndDateAttr = eoDef.getEffectiveEndDateAttr();
    eoDef.getEffectiveDateSequenceAttr();
    AttributeDefImpl effectiveSeqMarkerAttr = eoDef.getEffectiveDateSequenceFlagAttr();
    Object effectiveDate = ent.getEffectiveDate();
    ViewObject nextRowsVO = null;
    ViewObject prevRowsVO = null;

    EntityImpl deletedNextEntity = null;
    Row row = null;

    switch (ent.getEffectiveDateMode()) {
    case 6:
      nextRowsVO = EffectiveDateHelper.getVOToFetchNextRows(ent);

      //remove all the following rows
      nextRowsVO.executeQuery();
      while (nextRowsVO.hasNext()) {
        nextRowsVO.next().remove();
      }

      // State 2 keeps this row alive as a modified row instead of a deletion, and its end date
      // becomes the effective date so it closes the history there.
      ent.setStateForDateEffectiveRow((byte) 2);
      ent.setAttributeValue(effectiveEndDateAttr.getIndex(), effectiveDate);

      //adjust the sequence marker field if defined
      if (eoDef.hasEffectiveDateSequence()) {
        ent.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));
      }
      break;

    case 7:
      EntityImpl prevEntity = null;
      // Mode is cleared before ent.remove() below, so the removal runs as an ordinary delete
      // rather than re-entering this branch.
      ent.setEffectiveDateMode(-1);
      prevRowsVO = EffectiveDateHelper.getVOToFetchPrevRows(ent);

      prevRowsVO.executeQuery();
      //its required that there will always be a previous row
      //for the row we are trying to delete as the FIRST change case
      if (prevRowsVO.hasNext()) {
        ViewRowImpl prevRow = (ViewRowImpl)prevRowsVO.next();
        prevEntity = prevRow.getEntity(0);
      }
      //check if the EO being deleted has some sequencing information

      if (eoDef.hasEffectiveDateSequence()) {
        //check if the deleted EO is the one that is marked as the current sequence
        //row. We have to treat the prev row as the current row. And since the EO been
        //deleted is removed from the row set we have to conduct all our checks on the
        //next rowset.
        if (EffectiveDateHelper.isCurrentSequencedRow(ent)) {

          //update the end date for that row
          if (prevEntity != null) {
            // The previous row inherits the deleted row's end date so the timeline has no gap.
            Object currentRowEndDate = ent.getAttributeValue(effectiveEndDateAttr);
            prevEntity.setAttributeValue(effectiveEndDateAttr.getIndex(), effectiveEndDateAttr.convertToJava(currentRowEndDate));
            //if the prev row was not the current row as well thats any row thats this delete follows a row with a net sequence value - 1
            //hence this row must now be marked as the current row.
            if (!EffectiveDateHelper.isCurrentSequencedRow(prevEntity)) {
              prevEntity.setAttributeValue(effectiveSeqMarkerAttr.getIndex(),
                                           effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));
            }
          }
          //remove the EO unless it is already dead
          if (ent.getPostState() != Row.STATUS_DEAD) {
            ent.remove();
          }
        } else {
          //the row scheduled for deletion is not the current sequenced row
          //get the next sequenced rows for the EO
          nextRowsVO = EffectiveDateHelper.getVOToFetchNextSeqRows(ent);
          //remove the EO unless it is already dead
          if (ent.getPostState() != Row.STATUS_DEAD) {
            ent.remove();
          }
          //decrement the sequence values of all the following rows
          adjustEffDateSequence(nextRowsVO, eoDef, false);
        }
      } else {
        //update the end date for that row
        if (prevEntity != null) {
          Object currentRowEndDate = ent.getAttributeValue(effectiveEndDateAttr);
          prevEntity.setAttributeValue(effectiveEndDateAttr.getIndex(), effectiveEndDateAttr.convertToJava(currentRowEndDate));
        }
        //remove the EO unless it is already dead
        if (ent.getPostState() != Row.STATUS_DEAD) {
          ent.remove();
        }
      }
      break;

    case 8:
      Row nextRow = null;
      nextRowsVO = EffectiveDateHelper.getVOToFetchNextRows(ent);

      nextRowsVO.executeQuery();

      //check if there is a row following this entry
      if (nextRowsVO.hasNext()) {
        nextRow = nextRowsVO.next();
        deletedNextEntity = ((ViewRowImpl)nextRow).getEntity(0);

        //there is no sequencing information
        //this is more like the earliest change case except that in this case the row scheduled for deletion can be immediately followed by the
        //current row
        if (!eoDef.hasEffectiveDateSequence()) {
          ent.setStateForDateEffectiveRow((byte) 2);
          // This row absorbs the next row's period by taking its end date before the next row is
          // removed.
          ent.setAttributeValue(effectiveEndDateAttr.getIndex(), deletedNextEntity.getAttributeValue(effectiveEndDateAttr));
          nextRow.remove();
        } else {
          //there is sequence information

          //check if the EO that is been deleted is the current row
          if (!EffectiveDateHelper.isCurrentSequencedRow(ent)) {
            //the EO that is been deleted not the current sequenced row
            //but its also possible that the next row to be deleted is the current row
            //and in that case we have to remove one more row rather than the usual
            //one row
            if (EffectiveDateHelper.isCurrentSequencedRow(deletedNextEntity)) {
              // The end date is read before removal because the entity is no longer usable as a
              // source afterwards.
              Object nextRowEndDate = deletedNextEntity.getAttributeValue(effectiveEndDateAttr);
              //remove the next EO row scheduled for deletion
              nextRow.remove();
              //update the end date of the current row and set the sequence markers too
              ent.setStateForDateEffectiveRow((byte) 2);
              ent.setAttributeValue(effectiveEndDateAttr.getIndex(), nextRowEndDate);
              ent.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));
            } else {
              //no the next row is not the current row, so decrement the sequences for all other rows other than the deleted and the current two rows
              //get the rows to be decremented
              nextRowsVO = deletedNextEntity.prepareVOToFetchNextEffDtSeqRows();
              //we have to remove the next EO row scheduled for deletion from the above row set
              nextRow.remove();
              adjustEffDateSequence(nextRowsVO, eoDef, false);
              // State 1 undoes the delete mark on this row, since only the next row goes away.
              ent.setStateForDateEffectiveRow((byte) 1);
            }
          } else {
            //the EO itself is the current sequenced row

            //check if the next row rather than the next seq row is the current row itself
            if (EffectiveDateHelper.isCurrentSequencedRow(deletedNextEntity)) {
              ent.setStateForDateEffectiveRow((byte) 2);
              ent.setAttributeValue(effectiveEndDateAttr.getIndex(), deletedNextEntity.getAttributeValue(effectiveEndDateAttr));
              //remove the next EO scheduled for deletion
              nextRow.remove();
            } else {
              //no the next EO is not the curernt row, so we need to decrement the sequences of all following rows
              nextRowsVO = deletedNextEntity.prepareVOToFetchNextEffDtSeqRows();
              nextRow.remove();
              adjustEffDateSequence(nextRowsVO, eoDef, false);
              ent.setStateForDateEffectiveRow((byte) 1);
            }
          }
        }
      } else {
        //no such row

        //drop the changes to the end date
        Object endDate = ent.getEffDtInitEndDateValue();
        // endDate is assumed non-null here; a null initial end date would throw
        // NullPointerException.
        if (!endDate.equals(ent.getAttributeValue(effectiveEndDateAttr))) {
          ent.setStateForDateEffectiveRow((byte) 2);
          ent.setAttributeValue(effectiveEndDateAttr.getIndex(), endDate);

          //the current row's end date will be extended to infinity for functional processing
          if (Diagnostic.isOn())
            Diagnostic.println("DELETE_NEXT_CHANGE " +
                               "date effectivity operation cannot be performed when no future row exists. " +
                               "Current row's end date will be extended to end of time.");
        } else {
          //end date is not changed,
          //undomark for delete
          ent.setStateForDateEffectiveRow((byte) 1);
        }
        //throw an exception to inform the user
        throw new JboException(CSMessageBundle.class, "27132", new Object[] {"DELETE_NEXT_CHANGE", ent.getKey()});
      }
      break;

    case 9:
      //removing the full history case as documented in the action definition
      nextRowsVO = EffectiveDateHelper.getVOToFetchNextRows(ent);
      //remove all the following rows
      nextRowsVO.executeQuery();
      while (nextRowsVO.hasNext()) {
        nextRowsVO.next().remove();
      }

      ent.setStateForDateEffectiveRow((byte) 2);
      // Removing all future history reopens this row to the initial end date.
      ent.setAttributeValue(effectiveEndDateAttr.getIndex(), ent.getEffDtInitEndDateValue());

      if (eoDef.hasEffectiveDateSequence()) {
        //we have to reset the sequence and end date to defaults
        ent.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));
      }
      break;

    // Every prior and following row is removed while this row's own delete continues afterwards.
    case 10:
      //remove all the previous rows
      prevRowsVO = EffectiveDateHelper.getVOToFetchPrevRows(ent);
      prevRowsVO.executeQuery();

      while (prevRowsVO.hasNext()) {
        prevRowsVO.next().remove();
      }
      //remove all the future rows
      nextRowsVO = EffectiveDateHelper.getVOToFetchNextRows(ent);
      nextRowsVO.executeQuery();
      while (nextRowsVO.hasNext()) {
        nextRowsVO.next().remove();
      }
      break;

    default:
      //do nothing, let the delete continue.
      break;
    }

    //clean up the VO's and the EO as they as no longer required.
    ent.setEffectiveDateMode(-1);
    if (nextRowsVO != null) {
      nextRowsVO.closeRowSet();
    }
    if (prevRowsVO != null) {
      prevRowsVO.closeRowSet();
    }
  }

  /**
   * Turns a pending update into date-effective history rows according to the effective date mode;
   * the copy made in several modes receives the user's changes while the original is reverted.
   */
  static void update(EntityImpl ent) {
    EntityDefImpl eoDef = ent.getEntityDef();
    AttributeDefImpl effectiveStartDateAttr = eoDef.getEffectiveStartDateAttr();
    AttributeDefImpl effectiveEndDateAttr = eoDef.getEffectiveEndDateAttr();
    AttributeDefImpl effectiveDateSeqAttr = eoDef.getEffectiveDateSequenceAttr();
    AttributeDefImpl effectiveDateTransAttr = eoDef.getEffectiveDateTransientAttr();
    AttributeDefImpl effectiveSeqMarkerAttr = eoDef.getEffectiveDateSequenceFlagAttr();

    Object effectiveDate = ent.getEffectiveDate();
    ViewObject nextRowsVO = null;
    ViewObject prevRowsVO = null;

    ViewRowImpl row = null;
    EntityImpl newCopiedRow = null;
    EntityImpl nextEntity = null;

    switch (ent.getEffectiveDateMode()) {
    case 2:
      //create a copy of the current row in DB
      newCopiedRow = ent.copyEffDtEntity();

      //we have to make the changes populated as changed since they will be posted along with the EO where
      //it makes more sense,ie whenever a transaction gets commited.
      newCopiedRow.populateAttributeAsChanged(effectiveStartDateAttr.getIndex(), effectiveDate);

      //first persist the previous end date, so that it does not violate the dates  constraint
      Object endDateValue = ent.getAttributeValue(effectiveEndDateAttr);
      //in case end date is null, set it to init end date.
      if (endDateValue == null)
        endDateValue = ent.getEffDtInitEndDateValue();
      newCopiedRow.setAttributeValue(effectiveEndDateAttr.getIndex(), endDateValue);
      //primary keys are different so no change between two rows.
      newCopiedRow.setAttributeValue(effectiveDateTransAttr.getIndex(), effectiveDate);

      //revert the changes to this row
      ent.revertChangesToEffDtEntity();

      if (eoDef.hasEffectiveDateSequence() &&
          //check for the sequence check
          effectiveDate.equals(ent.getAttributeValue(effectiveStartDateAttr))) {
        //if we reach here it means that the effective start date of this EO is the same as the effective date
        //of the transaction thats is created in the current transaction and we will set its end date accordingly
        //and finally drop it as its just creating a row with no width (start date = end date)

        //adjust the transient end date and the sequence for the reverted row
        ent.setAttributeValue(effectiveEndDateAttr.getIndex(), effectiveDate);
        ent.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getPriorSequencedRowChar()));
        ent.setAttributeValue(effectiveDateTransAttr.getIndex(), effectiveDate);

        //compute the new sequence value for the copied row and set it in the EO
        int newRowSequence = EffectiveDateHelper.getEffDateSequenceValue(ent).intValue() + 1;
        newCopiedRow.setAttributeValue(effectiveDateSeqAttr.getIndex(), effectiveDateSeqAttr.convertToJava(new Integer(newRowSequence)));
        //mark this row as the currently sequenced row.
        newCopiedRow.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));
      } else {
        //either there is no sequence or the effective date of the transaction is different from the effective start date
        //so we will have to set the EO to one row before the transaction date (as end transaction date, star dat = ent start date - 1)

        Object prevDate = EffectiveDateHelper.computeEffDtDayAdd(ent, effectiveDate, -1);
        ent.setAttributeValue(effectiveEndDateAttr.getIndex(), prevDate);
        ent.setAttributeValue(effectiveDateTransAttr.getIndex(), prevDate);

        //in case the effectivity definition contains the seq attr, just reset it to default value
        //and mark the copied row as the current row
        if (eoDef.hasEffectiveDateSequence()) {
          // populateAttributeAsChanged is used so these defaults are posted with the new row.
          newCopiedRow.populateAttributeAsChanged(effectiveDateSeqAttr.getIndex(), effectiveDateSeqAttr.convertToJava(EntityDefImpl.getLowestEffDtSequenceValue()));
          newCopiedRow.populateAttributeAsChanged(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));
        }
      }

      //register new EO (this will make sure that the row is persisted)
      ent.getEntityCache().add(newCopiedRow);
      //ensure the new row is part of the commit
      newCopiedRow.addToTransactionManager();
      //mark the EO the validated so as to prevent its validation
      newCopiedRow.setValidated(true);
      break;

    case 3: {
      //fetch the next rows so we can perform the necessary day add and compare operation
      nextRowsVO = EffectiveDateHelper.getVOToFetchNextRows(ent);

      nextRowsVO.executeQuery();
      // When a future row exists it takes the effective start date and the changed values instead
      // of a new row being made.
      if (nextRowsVO.hasNext()) {
        //case 1: let the future row persist the changes that are populated since last revert
        row = (ViewRowImpl)nextRowsVO.next();
        nextEntity = row.getEntities()[0];

        nextEntity.setAttributeValue(effectiveStartDateAttr.getIndex(), effectiveDate);
        //primary keys are different so no change between two rows.
        nextEntity.setAttributeValue(effectiveDateTransAttr.getIndex(), effectiveDate);
        ent.copyChangedNonKeyAttributes(nextEntity);
      } else {
        //case 2:
        newCopiedRow = ent.copyEffDtEntity();

        //we have to make the changes populated as changed since they will be posted along with the EO where
        //it makes more sense,ie whenever a transaction gets commited.
        newCopiedRow.populateAttributeAsChanged(effectiveStartDateAttr.getIndex(), effectiveDate);
        // Without a future row the copy runs to the initial end date.
        newCopiedRow.setAttributeValue(effectiveEndDateAttr.getIndex(), ent.getEffDtInitEndDateValue());
        //rows differ in terms of proton attributes
        newCopiedRow.setAttributeValue(effectiveDateTransAttr.getIndex(), effectiveDate);

        //register new EO in the entity cache
        ent.getEntityCache().add(newCopiedRow);
        //ensure the new row is part of the commit
        newCopiedRow.addToTransactionManager();
        //mark the EO the validated so as to prevent its validation
        newCopiedRow.setValidated(true);
      }
      //revert the changes to the current row
      ent.revertChangesToEffDtEntity();
      // In both branches the original closes the day before the effective date.
      Object prevDate = EffectiveDateHelper.computeEffDtDayAdd(ent, effectiveDate, -1);
      ent.setAttributeValue(effectiveEndDateAttr.getIndex(), prevDate);
      ent.setAttributeValue(effectiveDateTransAttr.getIndex(), prevDate);
      break;
    }

    case 4:
      //create a new row that will start where this row will end in DB
      newCopiedRow = ent.copyEffDtEntity();

      //we have to make the changes populated as changed since they will be posted along with the EO where
      //it makes more sense,ie whenever a transaction gets commited.
      newCopiedRow.populateAttributeAsChanged(effectiveStartDateAttr.getIndex(), effectiveDate);

      //revert the changes to this row
      ent.revertChangesToEffDtEntity();

      if (eoDef.hasEffectiveDateSequence() && //check for the sequence check
          effectiveDate.equals(ent.getAttributeValue(effectiveStartDateAttr))) {
        //if we reach here it means that the effective start date of this EO is the same as the effective date
        //if the transaction thats is created in the current transaction and we will set its end date accordingly
        //and finally drop it as its just creating a row with no width (start date = end date)
        if (EffectiveDateHelper.isCurrentSequencedRow(ent)) {
          //NOTE: in case if the current sequenced row is the row in context the current row's
          //end date has to be adjusted along with the sequence and marker values and the new row creating
          //must take the current row's change's as the starting point
          //the current rows end date will start counting from the new row's start date

          //set the new row's end date which would be the same as the current row
          newCopiedRow.setAttributeValue(effectiveEndDateAttr.getIndex(), ent.getAttributeValue(effectiveEndDateAttr));
          newCopiedRow.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));

          //compute the new sequence value for the copied row and set it in the EO
          int newRowSequence = EffectiveDateHelper.getEffDateSequenceValue(ent).intValue() + 1;
          newCopiedRow.setAttributeValue(effectiveDateSeqAttr.getIndex(), effectiveDateSeqAttr.convertToJava(new Integer(newRowSequence)));

          ent.setAttributeValue(effectiveEndDateAttr.getIndex(), effectiveDate);
          ent.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getPriorSequencedRowChar()));
        } else {
          //NOTE the current sequenced row is a different row than the row in context
          //each of the following rows including this row have to be renumbered so that when the update gets
          //applied these rows are adjusted accordingly

          //adjust the next sequence of rows
          nextRowsVO = EffectiveDateHelper.getVOToFetchNextSeqRows(ent);
          adjustEffDateSequence(nextRowsVO, eoDef, true);

          newCopiedRow.setAttributeValue(effectiveEndDateAttr.getIndex(), effectiveDate);
          newCopiedRow.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getPriorSequencedRowChar()));

          int newRowSequence = EffectiveDateHelper.getEffDateSequenceValue(ent).intValue() + 1;
          newCopiedRow.setAttributeValue(effectiveDateSeqAttr.getIndex(), effectiveDateSeqAttr.convertToJava(Integer.valueOf(newRowSequence)));
        }
        //rows differ in terms of proton attributes
        newCopiedRow.setAttributeValue(effectiveDateTransAttr.getIndex(), effectiveDate);
        ent.setAttributeValue(effectiveDateTransAttr.getIndex(), effectiveDate);

      } else {
        //either there is no sequence or the effective date of the transaction is different from the effective start date
        //of the transaction. Cache the current end date of the this row
        Object currentEndDate = ent.getAttributeValue(effectiveEndDateAttr);
        //set the end date this EO to one day less then the date of transaction and also mark
        //the above start date as the end date of the newly copied row
        Object prevDate = EffectiveDateHelper.computeEffDtDayAdd(ent, effectiveDate, -1);
        ent.setAttributeValue(effectiveEndDateAttr.getIndex(), prevDate);
        ent.setAttributeValue(effectiveDateTransAttr.getIndex(), prevDate);

        newCopiedRow.setAttributeValue(effectiveEndDateAttr.getIndex(), currentEndDate);
        newCopiedRow.setAttributeValue(effectiveDateTransAttr.getIndex(), effectiveDate);

        //in case the effectivity definition contains the seq attr, just reset it to default value
        //and mark the copied row as the current row only if the transaction date is not the start date
        if (eoDef.hasEffectiveDateSequence()) {
          //NOTE: since the start and date as well as the sequence of the new row is same as the default i.e. no impact
          //on the current sequence numbers
          newCopiedRow.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));
          newCopiedRow.setAttributeValue(effectiveDateSeqAttr.getIndex(), effectiveDateSeqAttr.convertToJava(EntityDefImpl.getLowestEffDtSequenceValue()));
        }
      }
      //register new EO in the entity cache
      ent.getEntityCache().add(newCopiedRow);
      //ensure the new row is part of the commit
      newCopiedRow.addToTransactionManager();
      //mark the EO the validated so as to prevent its validation
      newCopiedRow.setValidated(true);
      break;

    case 5:
      //in this case the row to be updated is ilmmediately followed by the 0th row

      //fetch the prev rows
      prevRowsVO = EffectiveDateHelper.getVOToFetchPrevRows(ent);
      prevRowsVO.executeQuery();
      //this row will never be null.
      row = (ViewRowImpl)prevRowsVO.next();
      nextEntity = row.getEntity(0);
      newCopiedRow = nextEntity.copyEffDtEntity();
      //we have to make the changes populated as changed since they will be posted along with the EO where
      //it makes more sense,ie whenever a transaction gets commited.
      newCopiedRow.populateAttributeAsChanged(effectiveStartDateAttr.getIndex(), effectiveDate);
      newCopiedRow.setAttributeValue(effectiveEndDateAttr.getIndex(), effectiveDate);
      newCopiedRow.setAttributeValue(effectiveDateTransAttr.getIndex(), effectiveDate);
      //copy all the changed non-key attribute to the new row
      ent.copyChangedNonKeyAttributes(newCopiedRow);

      //revert the changes to the current row
      ent.revertChangesToEffDtEntity();

      ent.setStateForDateEffectiveRow((byte) 1);
      // Mode is cleared here as well as at the end, before the copy and sequence adjustments touch
      // entities.
      ent.setEffectiveDateMode(-1);

      //in this case this row i.e. the seq 0 row will become the currently sequenced row and we shall adjust
      //the sequence of all the other rows.
      newCopiedRow.setAttributeValue(effectiveDateSeqAttr.getIndex(), effectiveDateSeqAttr.convertToJava(new Integer(0)));

      nextRowsVO = newCopiedRow.prepareVOToFetchNextEffDtSeqRows();
      adjustEffDateSequence(nextRowsVO, eoDef, true);

      newCopiedRow.setAttributeValue(effectiveDateSeqAttr.getIndex(), effectiveDateSeqAttr.convertToJava(EntityDefImpl.getLowestEffDtSequenceValue()));
      newCopiedRow.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getPriorSequencedRowChar()));
      break;

    case 6:
      nextRowsVO = EffectiveDateHelper.getVOToFetchNextRows(ent);

      //remove all the following rows.
      nextRowsVO.executeQuery();
      while (nextRowsVO.hasNext()) {
        nextRowsVO.next().remove();
      }

      //finally update the end date of the current row being updated
      //we do not overwrite the other changes somebody else may have made to the above row.
      ent.setAttributeValue(effectiveEndDateAttr.getIndex(), effectiveDate);

      //also set the marker effectively converting it to a sequence only if the ent has the sequence attribute defined.
      if (eoDef.hasEffectiveDateSequence()) {
        ent.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));
      }
      break;

    case 11:
      EntityImpl currentRow = ent;
      List<EntityImpl> prevSeqRows = null;
      EntityImpl prevRow = null;

      //check if the sequence is defined in which case we will set all the sequence rows maining from lowest seq#
      if (eoDef.hasEffectiveDateSequence()) {
        //get the entities
        ViewObject prevSeqRowsVO = EffectiveDateHelper.getVOToFetchPrevSeqRows(ent);
        prevSeqRows = new ArrayList<EntityImpl>();

        Integer sequence;
        //now iterate each of these rows and set the start date and the end date ... taking care to
        while(prevSeqRowsVO.hasNext()){
          EntityImpl prevSeqRow = ((ViewRowImpl)prevSeqRowsVO.next()).getEntity(0);
          prevSeqRows.add(prevSeqRow);
          sequence = EffectiveDateHelper.getEffDateSequenceValue(prevSeqRow);
          //we have to use this as the row to search for the previous rows
          if(EntityDefImpl.getLowestEffDtSequenceValue().equals(sequence))
            currentRow = prevSeqRow;
        }
      }

      //this is the previously created date time row in the DB
      prevRowsVO = EffectiveDateHelper.getVOToFetchPrevRows(currentRow);
      prevRowsVO.executeQuery();

      if(prevRowsVO.hasNext()){
        //get its date entity.
        prevRow = ((ViewRowImpl)prevRowsVO.next()).getEntity(0);
      }
      //set the new start date of this EO
      ent.setAttributeValue(effectiveStartDateAttr.getIndex(), effectiveDate);

      //for all others reset the start date as same as the default start date given by the attribute.
      if(prevSeqRows != null){
        for(EntityImpl eo : prevSeqRows){
          // Every same-day sequenced row is collapsed to the effective date as both start and end.
          eo.populateAttribute(effectiveStartDateAttr.getIndex(), effectiveDate, false, true, true);
          eo.setAttribute(effectiveEndDateAttr.getIndex(), effectiveDate);
        }
      }
      if(prevRow != null){
        // The row before the sequence group ends the day before the new start.
        Object prevRowEndDate = EffectiveDateHelper.computeEffDtDayAdd(ent, effectiveDate, -1);
        prevRow.setAttributeValue(effectiveEndDateAttr.getIndex(), prevRowEndDate);
      }
      break;

    case 12:
      //this transaction does not have a new EO just increase this current end date
      //by the appropriate amount.
      nextRowsVO = EffectiveDateHelper.getVOToFetchNextRows(ent);

      nextRowsVO.executeQuery();
      if (nextRowsVO.hasNext()) {
        row = (ViewRowImpl)nextRowsVO.next();
        nextEntity = row.getEntity(0);

        // The next row starts the day after this row's new end date.
        Object nextRowStartDate = EffectiveDateHelper.computeEffDtDayAdd(ent, effectiveDate, 1);
        nextEntity.setAttributeValue(effectiveStartDateAttr.getIndex(), nextRowStartDate);
      }

      //the current rows' end date over-ride...
      //even if there are no rows following this EO we model the effects of the update but we
      //have to persist this EO for the update change to be more useful.
      ent.setAttributeValue(effectiveEndDateAttr.getIndex(), effectiveDate);
      break;

    case 13:
      //this transaction does not have a new EO but because there are rows following this row which this
      //transaction is NOT trying to insert a new date time row.
      //insert a new row
      newCopiedRow = ent.copyEffDtEntity();

      // The copy keeps this row's original start and ends at the effective date, holding the
      // user's changes.
      Object startDate = ent.getAttribute(effectiveStartDateAttr.getIndex());
      newCopiedRow.populateAttribute(effectiveStartDateAttr.getIndex(), startDate, false, true, true);
      //set the rows' end date to the current transaction effective date.
      newCopiedRow.setAttributeValue(effectiveEndDateAttr.getIndex(), effectiveDate);

      //rows differ in terms of proton attributes
      newCopiedRow.setAttributeValue(effectiveDateTransAttr.getIndex(), effectiveDate);

      //now register the row with the tm and mark it as validated so as to avoid
      ent.getEntityCache().add(newCopiedRow);
      newCopiedRow.addToTransactionManager();
      newCopiedRow.setValidated(true);

      //in case a sequence number is defined, then we have to move the current row's seq numbr
      //to the newly created row.
      if (eoDef.hasEffectiveDateSequence()) {
        // The current sequence value is read before the revert moves this row back to the lowest
        // sequence.
        Object currentRowSequence = ent.getAttribute(effectiveDateSeqAttr.getIndex());

        newCopiedRow.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));
        newCopiedRow.setAttributeValue(effectiveDateSeqAttr.getIndex(), effectiveDateSeqAttr.convertToJava(currentRowSequence));
      }
      //the current row will start one day after the transaction effective date
      Object newStartDate = EffectiveDateHelper.computeEffDtDayAdd(ent, effectiveDate, 1);

      //now revert the changes to the row in context so that from now on the
      //new earliest changed row gets the update from the user. The user changes
      //have been copied to the newly created row.
      ent.revertChangesToEffDtEntity();
      //reset the start date coming through the effectivity function as the current row might have had some user populated
      //values which must be erasses.
      ent.setAttributeValue(effectiveStartDateAttr.getIndex(), newStartDate);

      //also reset the sequence information as the current row is the new seq 0 row. So its marker field and its
      //sequence field must be set to true and the sequence respoectively.
      if (eoDef.hasEffectiveDateSequence()) {
        ent.setAttributeValue(effectiveSeqMarkerAttr.getIndex(), effectiveSeqMarkerAttr.convertToJava(EntityDefImpl.getCurrentSequencedRowChar()));
        ent.setAttributeValue(effectiveDateSeqAttr.getIndex(), effectiveDateSeqAttr.convertToJava(EntityDefImpl.getLowestEffDtSequenceValue()));
      }
      break;

    default:
      break;
    }

    //attempt a clean up of the adjusting entities if they are are in the cache and their registered to the AM.
    ent.adjustContainees(newCopiedRow);

    //clean up the VO's and the EO as they as no longer required.
    ent.setEffectiveDateMode(-1);
    if (nextRowsVO != null)
      nextRowsVO.closeRowSet();
    if (prevRowsVO != null)
      prevRowsVO.closeRowSet();
  }

  /**
   * Used by the delete and the update methods to increment or decrement the sequence depending upon the mode.
   * @param vo
   * @param eDef
   * @param increment
   */
  private static void adjustEffDateSequence(ViewObject vo, EntityDefImpl eDef, boolean increment) {
    AttributeDefImpl effDateSeqAttr = eDef.getEffectiveDateSequenceAttr();
    ViewRowImpl seqRow;
    EntityImpl eo = null;
    Integer sequence;
    int seqVal = -1;

    //since in much cases the handler may use the VO previously just a safety measure.
    vo.executeQuery();

    //iterate over all the following rows, note, the vo is set in have added the seq predicates to it.
    for (seqRow = increment ? (ViewRowImpl)vo.last() : (ViewRowImpl)vo.first(); seqRow != null;
         seqRow = increment ? (ViewRowImpl)vo.previous() : (ViewRowImpl)vo.next())
    //get their date temporal row
    {
      eo = seqRow.getEntity(0);
      //get the date sequence
      sequence = EffectiveDateHelper.getEffDateSequenceValue(eo);
      //rows have now just their seq incremented or decremented by 1.
      seqVal = increment ? sequence.intValue() + 1 : sequence.intValue() - 1;
      eo.setAttributeValue(effDateSeqAttr.getIndex(), effDateSeqAttr.convertToJava(new Integer(seqVal)));
    }
  }

  /**
   * Checks date order and continuity; returns at once when no effective date mode is set.
   */
  static void validate(EntityImpl ent) {
    //check that the mode of the operation has been set.
    if (ent.getEffectiveDateMode() == 0)
      return; //no date effectivity processing

    //indicates if the entities fetched for the continuity checks are locked
    boolean lock = false;

    //check if the threshold could have been exceeded
    if (!(ent.getDBTransactionImpl().applyValidationThreshold())) {
      // Neighbour rows are locked only when the validation threshold was not applied.
      lock = true;
    }

    EntityDefImpl eoDef = ent.getEntityDef();
    AttributeDefImpl effectiveStartDateAttr = eoDef.getEffectiveStartDateAttr();
    AttributeDefImpl effectiveEndDateAttr = eoDef.getEffectiveEndDateAttr();

    Object effectiveStartDate = ent.getAttributeValue(effectiveStartDateAttr);
    Object effectiveEndDate = ent.getAttributeValue(effectiveEndDateAttr);

    // Start after end is rejected only when both values are Comparable; null dates skip this
    // check.
    if (effectiveEndDate instanceof Comparable && effectiveStartDate instanceof Comparable &&
        ((Comparable)effectiveEndDate).compareTo(effectiveStartDate) < 0)
      throw new RowValException(CSMessageBundle.class, "27129", ent.getEntityDef().getFullName(), ent.getKey(), null, false);

    //check for the data continuity

    switch (ent.getPostState()) {
    case Row.STATUS_INITIALIZED:
    case Row.STATUS_NEW:
      //this is a new EO created in the current transaction
      validateDateEffectivityRowCreate(ent, lock);
      break;

    case Row.STATUS_MODIFIED:
      //modified entity
      validateDateEffectivityRowUpdate(ent, lock);
      break;
    }
  }

  private static void validateDateEffectivityRowCreate(EntityImpl ent, boolean lock) {
    //valdiate the continuuity if it has been adjusted ie only in case of user defined seqs.
    if (!(ent.getEntityDef().hasEffectiveDateSequence()) || ent.getEffDtBusEventState() != 2)
      validateDateEffectiveContinuity(ent, lock);
  }

  private static void validateDateEffectivityRowUpdate(EntityImpl ent, boolean lock) {
    int mode = ent.getEffectiveDateMode();
    EntityDefImpl eoDef = ent.getEntityDef();
    ViewObject vo;

    if (eoDef.hasEffectiveDateSequence()) {
      //optimization and check that ensures that the modes performed are in accordance with the row.
      if (mode == 3)
        throw new JboException(CSMessageBundle.class, "27130", new Object[] {"UPDATE_OVERRIDE"});
      if (mode == 4) {
        //now check that there is a row that will be the next row to this current one
        vo = EffectiveDateHelper.getVOToFetchNextRows(ent);
        vo.executeQuery();
        if (!(vo.hasNext()))
          throw new JboException(CSMessageBundle.class, "27132", new Object[] {"UPDATE_CHANGE_INSERT", ent.getKey()});
      } else if (mode == 5) {
        //check that exists a no previous sequence rows to the current current row
        //and there also exists a previous historical row
        vo = EffectiveDateHelper.getVOToFetchPrevSeqRows(ent);
        vo.executeQuery();
        //if it has next then some sequence rows exists, in which case this entity cannt be made the
        //earliest rows
        if (vo.hasNext()) {
          throw new JboException(CSMessageBundle.class, "27134", new Object[] {ent.getKey()});
        }

        //if no previous rows exists for this row....
        //those are not supported...
        vo = EffectiveDateHelper.getVOToFetchPrevRows(ent);
        vo.executeQuery();
        if (!(vo.hasNext()))
          throw new JboException(CSMessageBundle.class, "27133", new Object[] {"UPDATE_CHANGE_INSERT", ent.getKey()});
      }
    } else {
      //handle these error cases
      if (mode == 2 || mode == 4 || mode == 3) {
        //check for a constraint that the start date and the effective date must not be the same,

        AttributeDefImpl effectiveStartDateAttr = eoDef.getEffectiveStartDateAttr();
        Object effectiveStartDate = ent.getAttributeValue(effectiveStartDateAttr);
        Object effectiveDate = ent.getEffectiveDate();

        // Without sequences these modes cannot change a row on its own start date, since the
        // shortened row would end before it starts.
        if (effectiveDate != null && effectiveStartDate != null && effectiveDate.equals(effectiveStartDate))
          throw new JboException(CSMessageBundle.class,
                                 "27128",
                                 new Object[] {ent.getEntityDef().getName(), ent.getKey()});
      }
      //an error condition
      if (mode == 5) {
        throw new JboException(CSMessageBundle.class, "27131", new Object[] {"UPDATE_NEW_EARLIEST_CHANGE_MODE"});
      }
    }


    //handle the update correction case
    if (mode == 2) {

      //perform a check to see that no future rows exists
      //otherwise this row must become a future EO
      vo = EffectiveDateHelper.getVOToFetchNextRows(ent);
      vo.executeQuery();
      if (vo.hasNext())
        throw new JboException(CSMessageBundle.class,
                               "27127",
                               new Object[] {ent.getEntityDef().getName(), ent.getKey()});
    }
  }

  /**
   * here we have to adjust for null end and start dates
   * @param ent
   * @param lock
   */
  private static void validateDateEffectiveContinuity(EntityImpl ent, boolean lock) {
    EntityDefImpl eoDef = ent.getEntityDef();
    AttributeDefImpl effectiveStartDateAttr = eoDef.getEffectiveStartDateAttr();
    AttributeDefImpl effectiveEndDateAttr = eoDef.getEffectiveEndDateAttr();

    Object startDate = ent.getAttributeInternal(effectiveStartDateAttr.getIndex());
    Object endDate = ent.getAttributeInternal(effectiveEndDateAttr.getIndex());

    // Neighbour dates are derived once up front; a null result from the day add makes any fetched
    // neighbour fail the continuity check.
    Object nextRowStartDate = EffectiveDateHelper.computeEffDtDayAdd(ent, endDate, 1);
    Object prevRowEndDate = EffectiveDateHelper.computeEffDtDayAdd(ent, startDate, -1);

    ViewObject vo = EffectiveDateHelper.getVOToFetchPrevRows(ent);
    vo.executeQuery();

    if (vo.hasNext()) {
      ViewRowImpl row = (ViewRowImpl)vo.next();

      //lock the previous EO so that it cant be changed by anybody else.
      if (lock)
        row.getEntity(0).lock();

      // Last projected column of the previous-rows query is that row's end date; the comparison
      // relies on this column order.
      Object fetchedEndDate = row.getAttribute(vo.getAttributeCount() - 1);

      //perform the equality test on the fetched date
      if (!(eoDef.hasEffectiveDateSequence() && startDate.equals(fetchedEndDate))) {
        if (prevRowEndDate == null || !prevRowEndDate.equals(fetchedEndDate))
          throw new JboException(CSMessageBundle.class,
                                 "27127",
                                 new Object[] {ent.getEntityDef().getName(), ent.getKey()});
      } else {
        //if this row is now the current row and so is the prev row then its sequence
        //must be just one more than the prev row to ensure date continuity.
        Integer currRowSeq = EffectiveDateHelper.getEffDateSequenceValue(ent);
        // The previous-row query is read by position from its end: last column is the end date,
        // second last the start date, third last the sequence. Changing that query's select list
        // shifts these offsets.
        Integer prevRowSeq = ((Integer)TypeFactory.getInstance(Integer.class, row.getAttribute(vo.getAttributeCount() - 3)));
        // Sequenced rows sharing a date must be numbered consecutively, e.g. previous 1 means this
        // row must be 2.
        if ((currRowSeq.intValue() - 1) != prevRowSeq.intValue())
          throw new JboException(CSMessageBundle.class, "27127", new Object[] {eoDef.getName(), ent.getKey()});
      }
    }
    //check if there exists a next row

    vo = EffectiveDateHelper.getVOToFetchNextRows(ent);
    vo.executeQuery();

    if (vo.hasNext()) {
      ViewRowImpl row = (ViewRowImpl)vo.next();

      if (lock)
        row.getEntity(0).lock();

      // Second-to-last projected column of the next-rows query is that row's start date.
      Object fetchedStartDate = row.getAttribute(vo.getAttributeCount() - 2);

      //the continuity of the dates must be taken into account also along with the sequences when defined.
      if (!(eoDef.hasEffectiveDateSequence() && endDate != null && (endDate.equals(fetchedStartDate)))) {
        if (nextRowStartDate == null || !nextRowStartDate.equals(fetchedStartDate))
          throw new JboException(CSMessageBundle.class,
                                 "27127",
                                 new Object[] {ent.getEntityDef().getName(), ent.getKey()});
      } else {
        //if this row is now the current row and so is the next row then its sequence
        //must be just one less than the next row to ensure date continuity.
        Integer currRowSeq = EffectiveDateHelper.getEffDateSequenceValue(ent);
        // Third-to-last column is the sequence; it is coerced to Integer so the arithmetic works
        // whatever numeric domain the query returns.
        Integer nextRowSeq = ((Integer)TypeFactory.getInstance(Integer.class, row.getAttribute(vo.getAttributeCount() - 3)));
        // Consecutive numbering forward: current 2 requires the next sequenced row to be 3.
        if ((currRowSeq.intValue() + 1) != nextRowSeq.intValue())
          throw new JboException(CSMessageBundle.class, "27127", new Object[] {eoDef.getName(), ent.getKey()});
      }
    }
  }

}
