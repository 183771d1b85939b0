package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.schema.Schema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.xerces.impl.dv.InvalidDatatypeValueException;
import org.apache.xerces.impl.dv.SchemaDVFactory;
import org.apache.xerces.impl.dv.ValidatedInfo;
import org.apache.xerces.impl.dv.xs.XSSimpleTypeDecl;
import org.apache.xerces.impl.validation.ValidationState;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDAttributeUseCategory;
import org.eclipse.xsd.XSDComponent;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDConstraint;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDEnumerationFacet;
import org.eclipse.xsd.XSDFeature;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDNamespaceConstraintCategory;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDVariety;
import org.eclipse.xsd.XSDWildcard;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Internal class for creating a DOM tree by using the imported XML schemas.
 */
public class JDomFactory {
	/**
	 * Recursion stack of the names of the elements currently being created.
	 */
	private final List /*< String >*/ elements;
	
	/**
	 * Contains the namespace prefixes.
	 */
	private final Namespaces namespaces;
	
	/**
	 * Schema object of the XML schemas used to validate the DOM tree.
	 */
	private final Schema schema;
	/** 
	 * Factory for creating the simple types.
	 */
	private final SchemaDVFactory validatorFactory;
	
	/**
	 * Object that provides the initial values for simple type values. 
	 */
	private final InitialValues initialValues;
	
	/**
	 * Controls whether optional stuff should be created. If this variable is set to false 
	 * nothing will be created that is optional (e.g. optional attributes or elements).
	 */
	private final boolean createOptionals;
	
	/**
	 * Creates the DOM trees for a BusinessDocument using <code>InitialValues.DEFAULT</code>.
	 * @param schema XML schema objects.
	 * @param namespaces the namespaces.
	 * @param c The element declaration or content (Particle, Term) to use as
	 *   starting point.
	 * @param createOptionals whether optional elements and attributes are created.
	 * @throws FactoryException if creating the DOM tree fails.
	 */
	public static List run(
			Schema schema,
			Namespaces namespaces,
			XSDComponent c,
			boolean createOptionals) throws FactoryException {
		// A null component is rejected here, before any factory state is created.
		if (c==null) throw new PreconditionViolation("component must not be null");
		
		List result = new ArrayList();
		JDomFactory factory = new JDomFactory(schema,InitialValues.DEFAULT,namespaces,createOptionals);
		if (c instanceof XSDElementDeclaration) factory.createElement((XSDElementDeclaration)c,result);
		else if (c instanceof XSDParticle) factory.createParticle((XSDParticle)c,result);
		else if (c instanceof XSDTerm) factory.createTerm((XSDTerm)c,result);
		else throw new AssertionFailed(c.getClass().toString());
		// run checks that every enterRecursion was matched by a leaveRecursion, so the name stack
		// is empty again once the whole tree is built.
		if (factory.elements.size() > 0) throw new AssertionFailed("recursion stack not empty");
		return result;
	}
	
	/**
	 * Constructor.
	 * @param schema XML schema objects.
	 * @param initialValues this object provides the initial values for simple type values. 
	 * @param namespaces the namespaces.
	 * @param createOptionals whether optional elements and attributes are created.
	 */
	public JDomFactory(
			Schema schema,
			InitialValues initialValues,
			Namespaces namespaces,
			boolean createOptionals) {
		this.schema = schema;
		this.initialValues = initialValues;
		this.namespaces = namespaces; 
		this.elements = new ArrayList();
		this.validatorFactory = SchemaDVFactory.getInstance();
		this.createOptionals = createOptionals;
	}

	/**
	 * Processes a particle.
	 * @param particle The particle.
	 * @param result The list to append the DOM tree created for this particle.
	 * @throws FactoryException 
	 */
	private void createParticle(XSDParticle particle, List result) throws FactoryException {
		//optional particles are created once if createOptionals is set, otherwise minOccurs times
		int count = (createOptionals && Schema.isOptional(particle)) ?  1 : particle.getMinOccurs();
		while (count-- > 0) createTerm(particle.getTerm(), result);
	}
	
	/**
	 * Processes a term.
	 * @param term The term.
	 * @param result List to append result to.
	 * @throws FactoryException 
	 */
	private void createTerm(XSDTerm term, List result) throws FactoryException  {
		if (term instanceof XSDElementDeclaration) {
			XSDElementDeclaration elementDecl = (XSDElementDeclaration)term;
			createElement(elementDecl, result);
		}
		else if (term instanceof XSDModelGroup) {
			XSDModelGroup modelGroup = (XSDModelGroup)term;
			createModelGroup(modelGroup, result);
		}
		else if (term instanceof XSDWildcard) {
			XSDWildcard wildcard = (XSDWildcard)term;
			createWildcard(wildcard, result);
		}
		else {
			throw new UnsupportedOperationException("unsupported term: "+term.getClass().getName());
		}
	}
	
	/**
	 * processes a model group.
	 * @param modelGroup Model group to process
	 * @param result list to append result to
	 */
	private void createModelGroup(XSDModelGroup modelGroup, List result) throws FactoryException {
		switch (modelGroup.getCompositor().getValue()) {
		case XSDCompositor.ALL: createAll(modelGroup, result); break;
		case XSDCompositor.CHOICE: createChoice(modelGroup, result); break;
		case XSDCompositor.SEQUENCE: createSequence(modelGroup, result); break;
		default: throw new AssertionFailed("unknown model group compositor: "+ modelGroup.getCompositor());
		}
	}
	
	/**
	 * Processes a wildcard by using the first matching element declaration that can be created.
	 * @param wildcard The wildcard.
	 * @param result List to append result to.
	 * @throws FactoryException 
	 */
	private void createWildcard(XSDWildcard wildcard, List result) throws FactoryException {
		XSDNamespaceConstraintCategory category = wildcard.getNamespaceConstraintCategory();
		List /*<String>*/ namespaces;
		boolean targetNamespaceExcluded;
		
		//collect namespaces
		switch (category.getValue()) {
		// ANY passes an empty list with the flag false, so no namespace is left out. NOT passes
		// its constraint list with the flag false.
		case XSDNamespaceConstraintCategory.ANY:
			{
				namespaces = new ArrayList();
				targetNamespaceExcluded = false;
				break;
			}
		case XSDNamespaceConstraintCategory.NOT:
			{
				namespaces = Schema.getWildcardNamespaceConstraint(wildcard);
				targetNamespaceExcluded = false;
				break;
			}
		case XSDNamespaceConstraintCategory.SET:
			{
				namespaces = Schema.getWildcardNamespaceConstraint(wildcard);
				targetNamespaceExcluded = true;
				break;
			}
		default:
			throw new AssertionFailed("unkown namespace category: "+category);
		}
		
		//try all matching element declarations
		List /*<XSDElementDeclaration> */matchingElementDecls
			= schema
				.lookupElementDeclarations(namespaces,targetNamespaceExcluded);
		
		// Keeps the most recent failure. If no declaration matches at all, FactoryException "174"
		// is raised instead.
		FactoryException subException = null;
		for (int i = 0, max = matchingElementDecls.size();i < max;i++) {
			XSDElementDeclaration decl = (XSDElementDeclaration)matchingElementDecls.get(i);
			try {
				// Each candidate builds into its own list, so partial output from a failed
				// candidate never reaches result. Only the first candidate that succeeds is kept.
				List tryResult = new ArrayList();
				createElement(decl,tryResult);
				result.addAll(tryResult);
				return;
			}
			catch (FactoryException e) {
				subException = e;
			}
		}
		if (subException == null) throw new FactoryException("174",Schema.toString(wildcard));
		else throw subException;
	}
	
	/**
	 * processes an element declaration by creating a DOM tree.
	 * @param elementDeclaration The element declaration.
	 * @param result the list to append the resulting DOM tree to.
	 * @throws FactoryException 
	 */
	private void createElement(XSDElementDeclaration elementDeclaration, List result) throws FactoryException  {
		String name = elementDeclaration.getName();
		Element resultElement = new Element(name,getNamespace(elementDeclaration.getTargetNamespace()));
		// The element is appended to result before its content and attributes are built, so a
		// FactoryException can leave a half-built element in result. This is why choice and
		// wildcard build each attempt into a throwaway list.
		result.add(resultElement);
		createElementContent(elementDeclaration, resultElement);
		createAttributeList(elementDeclaration, resultElement);
	}
	
	/**
	 * Processes an element's content. This involves simple and complex content.
	 * @param elementDeclaration The element declaration to process.
	 * @param resultElement The DOM element to output to.
	 * @throws FactoryException 
	 */
	private void createElementContent(XSDElementDeclaration elementDeclaration, Element resultElement) throws FactoryException {
		//1. Check preconditions
		XSDTypeDefinition type = elementDeclaration.getTypeDefinition();
		if (type == null) throw new AssertionFailed(elementDeclaration.getName());

		//2. empty content
		if  (Schema.isEmptyContent(type)) return;		
		
		//3. simple content
		XSDSimpleTypeDefinition simpleContent = Schema.getSimpleContent(type);
		if (simpleContent != null) {
			String value = createValue(elementDeclaration);
			// A simple-content element for which no value can be produced fails with "167", not
			// with empty text.
			if (value == null) throw new FactoryException("167",elementDeclaration.getName());
			resultElement.setText(value);
			return;
		}
		
		//4. complex content
		XSDParticle complexContent = Schema.getComplexContent(type);
		// Past the empty and simple checks, the type must yield a particle; anything else is
		// treated as an inconsistent schema.
		if (complexContent == null) throw new AssertionFailed("complex content expected");
		
		//5. create complex content	
		enterRecursion(elementDeclaration.getName());
		// The finally pops the name even when building fails, so a retry by an enclosing choice or
		// wildcard sees the correct stack.
		try
		{
			List subresult = new ArrayList();
			createParticle(complexContent,subresult);
			for (int i = 0;i < subresult.size(); i++) resultElement.addContent((Element)subresult.get(i));
		}
		finally
		{
			leaveRecursion();					
		}
	}	
	
	/**
	 * Processes a Sequence XML schema model group.
	 * @param sequence The sequence to process.
	 * @param result List to append result to.
	 * @throws FactoryException 
	 */
	private void createSequence(XSDModelGroup sequence, List result) throws FactoryException {
		for (Iterator iter = sequence.getParticles().iterator(); iter.hasNext(); ) {
			XSDParticle particle = (XSDParticle)iter.next();
			createParticle(particle, result);
		}
	}
	
	/**
	 * Processes an <CODE>all</CODE> XML schema model group.
	 * @param all The <CODE>all</CODE> XML schema model group to process.
	 * @param result List to append result to.
	 * @throws FactoryException 
	 */
	private void createAll(XSDModelGroup all, List result) throws FactoryException {
		//just processing as sequence.
		createSequence(all, result);
	}

	/**
	 * Processes a Choice XML schema model group (<CODE>xs:choice</CODE>).
	 * @param choice The choice to process.
	 * @param result List to append result to.
	 * @throws FactoryException 
	 */
	private void createChoice(XSDModelGroup choice, List result) throws FactoryException {
		//using the first alternative that can be created.
		boolean oneSuccessful = false;
		FactoryException firstException = null;
		// Stops at the first alternative that builds. Unlike createWildcard, the first failure is
		// kept and rethrown, not the last.
		for (Iterator iter = choice.getParticles().iterator(); iter.hasNext() && !oneSuccessful; ) {
			XSDParticle particle = (XSDParticle)iter.next();
			try {
				List altResult = new ArrayList();
				createParticle(particle, altResult);
				result.addAll(altResult);
				oneSuccessful = true;
			}
			catch (FactoryException e) {if (firstException == null) firstException = e;}
		}
		if (oneSuccessful) return;
		if (firstException != null) throw firstException;
		//the choice has no alternatives
		throw new FactoryException("169");
	}

	/**
	 * Processes the attribute list of an element.
	 * @param elementDeclaration The element declaration.
	 * @param result The DOM element <code>elementDeclaration</code> corresponds to.
	 * @throws FactoryException 
	 */
	private void createAttributeList(XSDElementDeclaration elementDeclaration, Element result) throws FactoryException  {
		for (Iterator iter = Schema.getAttributeUses(elementDeclaration.getTypeDefinition()).iterator(); iter.hasNext(); ) {
			XSDAttributeUse use = (XSDAttributeUse)iter.next();
			XSDAttributeDeclaration attr = use.getAttributeDeclaration();
			
			// Prohibited attribute uses are not expected in the attribute use list.
			if (use.isSetUse() && use.getUse().equals(XSDAttributeUseCategory.PROHIBITED_LITERAL)) throw new AssertionFailed();
			// Without createOptionals only required attributes are written. An optional attribute
			// with a default or fixed value is skipped too.
			if (!createOptionals && !use.getUse().equals(XSDAttributeUseCategory.REQUIRED_LITERAL)) continue;
			
			String value = createValue(use);
			if (value == null) throw new FactoryException("168",attr.getName());
			
			// Unlike the element namespace, this lookup does not assert, so an attribute whose URI
			// has no known prefix is passed a null namespace.
			result.setAttribute(attr.getName(),
							value,
							namespaces.getNamespace(((XSDNamedComponent)attr).getTargetNamespace()));
		}
	}
	
	/**
	 * Enters an element structure for recursion checking.
	 * @param element The element to enter.
	 * @throws RecursionException 
	 */
	private void enterRecursion(String element) throws FactoryException {
		// The check is by element name at any depth. A contains b contains a fails, even when it
		// would be bounded by minOccurs.
		if (elements.contains(element)) throw new RecursionException("invalid recursion for element "+element);
		elements.add(element);
	} 
	
	/**
	 * Leaves an element structure for recursion checking.
	 */
	private void leaveRecursion() {
		// Pops the last entry, so calls must nest strictly with enterRecursion.
		elements.remove(elements.size() - 1);
	}
	
	/**
	 * Gets the namespace for the namespace URI.
	 * @param uri The URI of the namespace.
	 * @return The result.
	 */
	private Namespace getNamespace(String uri) {
		Namespace ns = namespaces.getNamespace(uri);
		if (ns==null) throw new AssertionFailed("no such namespace for document: "+uri);
		return ns;
	}
	
	/**
	 * Creates a value for an attribute use.
	 * @param use The attribute use.
	 * @return The created value. Null if no value could be created.
	 */
	public String createValue(XSDAttributeUse use) {
		//1. use a constraint.
		String value = createConstraintValue(use);
		// A default or fixed value on the use or on its declaration wins over any generated value.
		if (value != null) return value;

		//2.a corresponding attribute.
		return createValue(use.getAttributeDeclaration());
	}

	/**
	 * Creates a value for a feature.
	 * @param feature The feature.
	 * @return The created value. Null if no value could be created.
	 */
	public String createValue(XSDFeature feature) {
		//1. use a constraint.
		String value = createConstraintValue(feature);
		if (value != null) return value;
		
		//2. create simple type.
		return createType(Schema.getSimpleContent(feature.getType()));
	}
	
	/**
	 * Creates a the value of a simple type.
	 * @param type The type.
	 * @return The created value. Null if no value could be created.
	 */
	private String createType(XSDSimpleTypeDefinition type) {
		String value = null;
		switch (type.getVariety().getValue()) {
			case XSDVariety.ATOMIC:
				value = createAtomicType(type);
				break;
			case XSDVariety.LIST:
				value = createType(type.getItemTypeDefinition());
				if (value != null) {
					// The repeat count comes from length, else minLength, else 0. For item value
					// "x" and minLength 3 the result is "x x x". With no facet the result is the
					// empty string, not null.
					int count = type.getEffectiveLengthFacet() != null ? type.getEffectiveLengthFacet().getValue()
							: type.getEffectiveMinLengthFacet() != null ? type.getEffectiveMinLengthFacet().getValue()
							: 0;
					StringBuffer tmp = new StringBuffer();
					for (int i = 0; i < count; i++) {
						if (i>0) tmp.append(' ');
						tmp.append(value);
					}
					value = tmp.toString();
				}
				break;
			case XSDVariety.UNION:
				List members = type.getMemberTypeDefinitions();
				for (int i=0,max=members.size();i<max;i++)
				{
					value = createType((XSDSimpleTypeDefinition)members.get(i));
					// A union takes the first member type that yields a value, in declaration
					// order.
					if (value!=null) break;//use first member having value
				}
				break;
			default:
				throw new AssertionFailed("unkown variety: "+type.getVariety());
		}
		// A generated value that fails validation is treated as a programming error, not returned
		// as null.
		if (value!=null) {
			//check that the value is valid
			if (!isValid(type,value)) throw new AssertionFailed("invalid value='"+value+"', "+"type name="+type.getName()+" , type="+Schema.toString(type));
		}
		return value;			
	}
	
	/**
	 * Creates the value of a simple type.
	 * @param initialType The atomic simple type.
	 * @return The value created. Null if no value could be created.
	 */
	private String createAtomicType(XSDSimpleTypeDefinition initialType) {
		//initialType = atomic
		if (initialType.getVariety()!=XSDVariety.ATOMIC_LITERAL) throw new PreconditionViolation();
		
		XSDSimpleTypeDefinition type = initialType;
		while (type!=null) {
			//1. try initial values
			String value = initialValues.lookup(type.getTargetNamespace(),type.getName());
			// Candidates from ancestor types are validated against the original type. A base value
			// that breaks a derived facet is skipped, and the walk moves up.
			if (value!=null && isValid(initialType,value)) return value;
			
			//2. try statically set facet values
			value = createFacetValue(type);
			if (value!=null && isValid(initialType,value)) return value;
			
			//3. try to carry on with base type's initial values
			XSDTypeDefinition base = type.getBaseType();
			// A type whose base is itself ends the chain. No value anywhere up to it gives null.
			if (base==type) return null;
			// The cast assumes every base of a simple type is itself a simple type.
			type = (XSDSimpleTypeDefinition)base;
		}
		//the base type chain ended without reaching a root type
		throw new AssertionFailed();
	}
	
	/**
	 * Creates a value for a simple type by trying to match this types facet values.
	 * If there is more than one possible value only the first one is used.
	 * Important: It is not tested whether the value has anything to do with the type.
	 * @param type The type to check for static values.
	 * @return The value for the type. <code>Null</code> is returned if no value is found.
	 */
	private String createFacetValue(XSDSimpleTypeDefinition type) {
		XSDEnumerationFacet enums = type.getEffectiveEnumerationFacet();
		if (enums == null) return null;
		// Only the first enumeration value is tried. The other values are never considered.
		List values = enums.getValue();
		if (values.size() == 0) return null;
		else return (String)values.get(0);
	}
	
	/**
	 * Creates a value for an attribute use by using constraints.
	 * @param use The use to create the value for.
	 * @return The created value. Null if no value could be created.
	 */
	private String createConstraintValue(XSDAttributeUse use) {
		//1. use attribute use constraint.
		if (use.isSetConstraint()) {
			// The use's own constraint overrides any constraint on the attribute declaration.
			XSDConstraint c = use.getConstraint();
			// Only fixed and default constraints are expected. Any other constraint value fails
			// the assertion.
			if (c==XSDConstraint.FIXED_LITERAL || c==XSDConstraint.DEFAULT_LITERAL) return use.getLexicalValue();
			else throw new AssertionFailed("unexpected constraint: "+c);
		}
		
		//2. reuse attribute constraint
		return createConstraintValue(use.getAttributeDeclaration());
	}
	
	/**
	 * Creates a value for an feature by using constraints.
	 * @param feature The feature to create the value for.
	 * @return The created value. Null if no value could be created.
	 */
	private String createConstraintValue(XSDFeature feature) {
		if (feature.isSetConstraint()) {
			XSDConstraint c = feature.getConstraint();
			if (c==XSDConstraint.FIXED_LITERAL || c==XSDConstraint.DEFAULT_LITERAL) return feature.getLexicalValue();
			else throw new AssertionFailed("unexpected constraint: "+c);
		}
		// null means no constraint, so the caller falls back to generating a value from the type.
		return null;
	}
	
	/**
	 * Checks whether a simple type can take a value.
	 * @param eclipse Eclipse representation of the simple type
	 * @param value The value to check.
	 * @return True if the value is valid. 
	 */
	public boolean isValid(XSDSimpleTypeDefinition eclipse, String value) {
		//1. get xerce representation
		XSSimpleTypeDecl xerces = (XSSimpleTypeDecl)schema.toXerces(eclipse);
		// Every Eclipse type checked here must have a Xerces counterpart in the schema.
		if (xerces == null) throw new PreconditionViolation("unkown type "+Schema.toString(eclipse));

		//2. setup validation state
		ValidationState state = new ValidationState();
		// Facet checking is switched on so that restrictions such as length or pattern are
		// enforced, not only the base datatype.
		state.setFacetChecking(true);
		state.setExtraChecking(true);
		ValidatedInfo validatedInfo = new ValidatedInfo();
		
		//3. validate
		try	{				
			xerces.validate(value,state,validatedInfo);
			return true;
		}
		catch (InvalidDatatypeValueException ex) {
			return false;
		}
	}	
}
