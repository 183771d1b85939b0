package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.ElementContextHandler;

/** This tag is the common base of the "select-driven" condition tags.
 * It handles the common "base"-, "select"- and "extselect"-attributes
 * of these tags.
 */
abstract class LocalizableConditionTag extends ConditionTag{

  // tag attribute members...

  private String base;
  private String selectPath;     // relative xpath to the selected node
  private String extSelectPath;  // relative xpath to an enhancement node under the selected node


  /**
   * The base attribute. It determines the context base.
   * For further details please have a look a the general tag description
   * <a href="com/zallador/xtools/xapplication/jsp/taglib/ContextTag.html">
   * <code>ContextTag</code></a>.
   *
   * @param baseName The value of the attribute <code>base</code>.
   */
  public void setBase( String baseName){
    this.base = baseName;
  }

  /**
   * Get the base name as set from <code>setBase</code>.
   */
  public String getBase(){
        return this.base;
  }

  /**
   * The select attribute.
   * This attribute contains a relative xpath to the selected node.
   */
  public void setSelect( String path){
    this.selectPath = path;
  }

  public String getSelect(){
      return selectPath;
  }

  /**
   * The <code>extselect</code> attribute.
   * This attribute contains a relative xpath to an enhancement node under
   * the node which is supplied with the select attribute.
   */
  public void setExtselect( String path){
    this.extSelectPath = path;
  }
  public String getExtselect(){
      return extSelectPath;
  }

  /**
   * Get the related ElementContextHandler of the tag for the document node.
   * @param docRequired Whether the document is required.
   * @param nodeRequired Whether the node is required.
   * @return The related ElementContextHandler of the tag.
   */
  protected ElementContextHandler getCurrentContext( boolean docRequired, boolean nodeRequired) throws XException{
    // Uses this tag's own base, select and extselect together with the document from the
    // superclass.
    return new ElementContextHandler( this,
                                       super.document, this.base,
                                       this.selectPath, this.extSelectPath,
                                       docRequired, nodeRequired);
  }

  protected ElementContextHandler getParentContext() throws XException{
         // Built from the tag alone, without this tag's base, select or extselect.
         return new ElementContextHandler( this);
  }

  // methods for diagnostics output

  /**
   * Add the current setting of the members to the <code>XTag</code>.
   * @exception XException Thrown if elements of the tag are missing in the
   * document or have wrong content.
   */
  protected void endDumpDiagnosis() throws XException{
    traceInfo.addAttribute( "base", this.base);
    traceInfo.addAttribute( "select", this.selectPath);
    traceInfo.addAttribute( "extSelect", this.extSelectPath);
    super.endDumpDiagnosis();
  }

}
