package oracle.adf.model.adapter;

import java.util.Collections;
import java.util.List;

/**
 * Event fired to interested listeners when changes occur to an AdapterDefinition.
 */
public class AdapterDefinitionEvent {  
  
  /**
   * Bit set of event flags; zero means no flag is set, so a new event reports no added children.
   */
  protected int mEventId = 0;

  /**
   * A single bit, so it can be set and cleared without touching other flags in mEventId.
   */
  public static final int EVENT_CHILD_ADDED = 0x1;
  
  private List<AdapterDefinition> mAdapterDefinitionsAdded;

  public int getEventId() {
    return mEventId;
  }

  public List<AdapterDefinition> getAdapterDefinitionsAdded() {
    // Null until the setter runs; after that never null, at worst an immutable empty list.
    return mAdapterDefinitionsAdded;
  }

  // A non-empty list sets the EVENT_CHILD_ADDED flag; null or empty clears it
  public void setAdapterDefinitionsAdded(List<AdapterDefinition> adapterDefinitionsAdded) {
    if(adapterDefinitionsAdded == null || adapterDefinitionsAdded.size() <=0){
      mAdapterDefinitionsAdded = Collections.emptyList();
      mEventId &= (~EVENT_CHILD_ADDED);
    }else{
      mAdapterDefinitionsAdded = adapterDefinitionsAdded;
      mEventId |= EVENT_CHILD_ADDED;
    }
  }

}
