package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Diese Klasse beinhaltet den n?tigen Informationen um einen Suchausdruck
 * f?r eine Query auf einem Container zu erzeugen.
 * <p> 
 * Mit dieser Klasse werden folgende Eigenschaften des Queryausdruckes geregelt:<br>
 * - den zu durchsuchenden Container<br>
 * - die anzuzeigenden/zu durchsuchenden Felder<br>
 * - welche Teile innerhalb des Result-Arrays liefern:<br>
 * - Filterkriterien die auf das Ergebnis der Query anwendet werden<br>
 *
 */
public class QueryContainer {

	/* Hier werden alle zum Query gehörenden Parameter - Class QueryItem - verwaltet */
	private List container = new ArrayList();
	
	/* Klasse des Containers */
	private String doctype    = "";

	/* gew?hltes Element wird auf dem Client selektiert */
	private String selectedElement    = "";
	
	/**
	 * The doctype stays "" here, so QueryBuilder starts its expression with just "/".
	 */
	public QueryContainer() {
	}

	/**
	 * Erzeugt einen QueryContainer f?r den angegebenen Dokumenttyp.
	 * 
	 * @param doctype der Dokumenttyp
	 */
	public QueryContainer(String doctype) {
		super();
		// A null doctype throws NullPointerException here. A leading '/' is rejected because
		// QueryBuilder adds one itself.
		if (doctype.startsWith("/")) {
			throw new PreconditionViolation("doctype name should not start with '/'");
		}
		this.doctype = doctype;
	}

	/**
	 * Erzeugt einen QueryContainer f?r den angegebenen Dokumenttyp.
	 * 
	 * @param doctype der Dokumenttyp
	 * @param selectedElement das zu selektierende Element
	 */
	public QueryContainer(String doctype, String selectedElement) {
		this(doctype);
		// Stored unchecked; QueryBuilder does not use it.
		this.selectedElement = selectedElement;
	}
	
	/**
	 * F?gt ein QueryItem hinzu.
	 * 
	 * @param qi das hinzuzuf?gende QueryItem
	 */
	public void add(QueryItem qi) {
		// Conditions and sorts share one list in insertion order, which QueryBuilder keeps within
		// each group.
		container.add(qi);
	}

	/**
	 * F?gt einen QuerySort hinzu.
	 * 
	 * @param qs der hinzuzuf?gende Container mit dem QuerySort
	 */
	public void add(QuerySort qs) {
		container.add(qs);
	}

	
	/**
	 * Liefert einen Iterator mit den im Container enthaltenen Objekten.<br>  
	 * Folgende Elementtypen befinden sich im Container:<br>
	 * - Container die immer der Interface QueryItem folgen -> QueryElement,
	 * QueryGroup, QueryRange oder QueryFilter<br>
	 * - Container die immer der Interface QuerySort folgen   
	 * 
	 * @return Ein Iterator mit den Elementen im Container
	 */
	public Iterator items() {
		// The iterator runs over the live list; QueryBuilder calls this several times per
		// expression, and adding items during such a pass may fail with
		// ConcurrentModificationException.
		return container.iterator();
	}
	
	/**
	 * Auf dem Client wird das hier spezifizierte Objekt selektiert. Es kann ein
	 * Pfad oder eine Funktion sein, die letzteren k?nnen optional mit einem Pr?fix versehen 
	 * werden.<br>
	 * Beispiele:<br>
	 * /Rechnung/Daten/BestellNr<br>
	 * con:/Rechnung/Daten/BestellNr]<br>
	 * filecount()<br>
	 * con:filecount()<br>
	 * filesize()<br>
	 * con:filesize()<br>
	 * 
	 * @param xPath das zu selektierende Objekt
	 */
	public void setSelectedElement(String xPath) {
		this.selectedElement = xPath;
	}
	
	/**
	 * Liefert das selektierte Element.
	 *  
	 * @return Das selektierte Element
	 */
	public String getSelectedElement() {
		return this.selectedElement;
	}

	/**
	 * Legt die Container-Klasse fest, die durchsucht werden soll.
	 * 
	 * @param doctype die Container-Klasse
	 */
	public void setDoctype(String doctype) {
		// Stored as given, without the leading-'/' check the constructor makes.
		this.doctype = doctype;
	}
	
	/**
	 * Liefert die Container-Klasse, die durchsucht werden soll.
	 * 
	 * @return die Container-Klasse
	 */
	public String getDoctype() {
		return doctype;
	}
}
