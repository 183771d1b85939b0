package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.store.StoreException;

import java.util.HashMap;

/**
 * This class represents one page of the store. A page consists of a couple of nodes with
 * references to other nodes.
 * 
 *
 */
public abstract  class Page {
  /**
   * The name is the last segment of the position vector and the key under which the base page
   * registers this page.
   */
  private String pageName = null;
  
  /**
   * Maximal number of nodes of the page.
   */
  private int pagesize;
  /**
   * Created lazily by addSubPage: one map per node index, mapping target name to sub-page.
   */
  private HashMap[] subpages;
  
  /**
   * Pointer to the base page for calculation of the position vector (back pointing)  
   */
  private Page basePage;

  /**
   * Index within the base page.
   */
  private int baseIndex;

  /**
   * Constructor.
   * 
   */
  protected Page(String name, int ps) {
    pageName = name;
    pagesize = ps;
    
    basePage = null;
    // A null basePage with index -1 marks a root page; its position vector starts with its own
    // name.
    baseIndex = -1;
  }

  /**
   * Getter for the page size.
   * @return pagesize
   */
  public int getPageCapacity() {
    return pagesize;
  }

  /**
   * Set a maximal amount of nodes for a page. Preconditions: ps >= 1
   * 
   * @param ps is the maximal number of nodes.
   */
  public void setPageCapacity(int ps) throws StoreException {
    if (ps <= 0) {
      throw new PreconditionViolation("pagesize parameter 'ps' must be greater than 0, but was " + ps);
    }
    pagesize = ps;
    // Changing the capacity of an existing array replaces it with an empty one, which drops all
    // registered sub-pages. Before any registration, the array is created later with the new size.
    if ((subpages != null) 
        && (pagesize != subpages.length)) {
      subpages = new HashMap[pagesize];
    }
  }
  
  /**
   * Getter for the start element number of the page.
   * @return position
   */
  public abstract int getPageStartElementNo();

  /**
   * Adds a sub-page to the page.
   * @param idx
   * @param targetname
   * @param np
   */
  public void addSubPage(int idx, String targetname, BusinessNodePage np) {
    // idx must be a node position in 0..capacity-1.
    if ((idx < 0) || (getPageCapacity() <= idx)) {
      throw new PreconditionViolation("index " + idx +
                " out of range [0.." + (getPageCapacity() - 1) + 
                "] for page '" + pageName + "'");
    }
    
    if (subpages == null) {
      subpages = new HashMap[getPageCapacity()];
    }
    
    if (subpages[idx] == null) {
      subpages[idx] = new HashMap();
    }
    
    // A page registered again under the same idx and name replaces the earlier one. Registration
    // must come before setBasePage, which checks that the page is found there.
    subpages[idx].put(targetname, np);
    ((Page)np).setBasePage(this, idx);
  }
  
  
  /**
   * This method clears the arrays of sub-pages.
   * Precondition: none
   * Modifies: references to sub-pages
   */
  protected void clearSubPages() {
    // Empties the maps but keeps the array; sub-pages keep their own basePage pointers.
    if (subpages != null) {
      for (int i = 0; i < subpages.length; i++) {
        if (subpages[i] != null) {
          subpages[i].clear();
        }
      }
    }
  }

  /**
   * Returns the sub-pages registered at the given index, or
   * <code>null</code> if there are none.
   * @param idx
   * @return subpages
   */
  public HashMap getSubPages(int idx){
    
    if ((idx < 0) || (getPageCapacity() <= idx)) {
        throw new PreconditionViolation("index " + idx +
                  " out of range [0.." + (getPageCapacity() - 1) + 
                  "] for page '" + pageName + "'");
     }
      
    // null both before any registration and for an index with nothing registered.
    return subpages != null ? subpages[idx] : null;
  }
  
  
  /**
   * This method allows to get a subpage on a given index and name. 
   * Returns <code>null</code> if no such subpage is registered.
   * @param idx
   * @param pageName 
   * @return subpage
   */
  public Page getSubPage(int idx, String pageName) {
      
    if ((idx < 0) || (getPageCapacity() <= idx)) {
      throw new PreconditionViolation("index " + idx +
                " out of range [0.." + (getPageCapacity() - 1) + 
                "] for page '" + pageName + "'");
    }
    
    return subpages != null && subpages[idx]!= null ? (Page)subpages[idx].get(pageName) : null;
  }

  /**
   * Getter for the base page pointer.
   * @return base Page
   */
  public Page getBasePage() {
    return basePage;
  }

    /**
     * Sets the base page and the index within the base page.
     * Precondition: this page is registered as sub-page of the base page
     * at the given index.
     */
    private void setBasePage(Page base, int bIndex) {
        // Identity check: this exact page must be stored under its own name at bIndex.
        if (this != base.getSubPage(bIndex,getPageName())) {
            throw new PreconditionViolation("sub-page '" + getPageName() + 
                  "' must be registered by the base-page " + base.getPageName() +
                  "'");
        }
        basePage = base;
        baseIndex = bIndex;
    }

  /**
   * Calculates the position vector of a node or attribute tag. 
   * @param diff
   * @return
   */
  public String getPositionVector(int diff) {
    StringBuffer sb = new StringBuffer();

    getPositionVector(sb);
    // Negative sums clamp to 0. Root "p" with start element 10 and diff 3 gives "p,13"; sub-page
    // "q" at index 2 of "p" with start 0 and diff -1 gives "p,2,q,0".
    int pos = Math.max(0,getPageStartElementNo() + diff);
    sb.append(",");
    sb.append(pos);
    return sb.toString();
  }

   /**
    * This method adds the position-vector to the given string buffer.
    * Modifies: append positiion vector to sb
    * @param sb
    */
  private void getPositionVector(StringBuffer sb) {
    if (sb == null) {
      throw new PreconditionViolation("string buffer parameter 'sb' must not be null");
    }
    if (basePage != null) {
      // Recurses to the root first, so the segments read root-first.
      basePage.getPositionVector(sb);
      sb.append(",");
      sb.append(baseIndex);
      sb.append(",");
    }
    sb.append(pageName);
  }
    

  /**
   * Getter for the page name.
   * @return pageName
   */
  public String getPageName() {
    return pageName;
  }

  /**
   * The method calculates the size of a node.
   */
  public abstract int size();

  /**
   * This method is almost the same as <code>size()</code> but with an additional
   * flag.
   * @param reread
   * @return size
   */
  public abstract int size(boolean reread);

  /**
   * Closes the page.
   * @throws StoreException
   */
  public abstract void close() throws StoreException;
}
