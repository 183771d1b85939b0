/*
 * Builds a map from the components of an Eclipse XSD schema to the matching Xerces schema objects
 * by walking both models side by side. createMapping starts from the global type, attribute and
 * element declarations and looks up each Xerces counterpart by local name. The addMapping
 * overloads then descend through types, particles, model groups and attribute uses. Each overload
 * first calls addNew, which checks that name and namespace agree and records each Eclipse
 * component only once, so a component reached twice or recursively is not walked again. Any
 * structural mismatch between the two models raises AssertionFailed.
 */
package com.zallador.xtools.xapplication.schema;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.impl.dv.SchemaDVFactory;
import org.apache.xerces.impl.dv.xs.XSSimpleTypeDecl;
import org.apache.xerces.impl.xs.SchemaGrammar;
import org.apache.xerces.impl.xs.XSAttributeDecl;
import org.apache.xerces.impl.xs.XSAttributeGroupDecl;
import org.apache.xerces.impl.xs.XSComplexTypeDecl;
import org.apache.xerces.impl.xs.XSElementDecl;
import org.apache.xerces.xs.XSTypeDefinition;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSTerm;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeGroupDefinition;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDComponent;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDDerivationMethod;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFeature;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDModelGroupDefinition;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDNotationDeclaration;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDVariety;
import org.eclipse.xsd.XSDWildcard;

/**
 * Has only static methods; the result is a raw HashMap whose keys are Eclipse components and whose
 * values are Xerces objects.
 */
public class ComponentMapping {
    
    /**
     * Only top-level contents that are named components are mapped. The grammar is searched by
     * local name alone, so it must hold the same target namespace, and addNew then enforces that
     * the namespaces match.
     */
    public static Map createMapping(XSDSchema eclipse, SchemaGrammar xerces) {
        Map map=new HashMap();
        for (Iterator iter=((List) eclipse.getContents()).iterator();iter.hasNext();) {
            Object obj=iter.next();
            if (obj instanceof XSDNamedComponent) {
                XSDNamedComponent component=(XSDNamedComponent) obj;
                if (component instanceof XSDTypeDefinition) {
                    // If the grammar has no component of that name, the lookup yields null and
                    // addNew throws PreconditionViolation.
                    addMapping(map,(XSDTypeDefinition) component,xerces.getTypeDefinition(component.getName()));
                } else if (component instanceof XSDAttributeDeclaration) {
                    addMapping(map,(XSDAttributeDeclaration) component,xerces.getGlobalAttributeDecl(component.getName()));
                } else if (component instanceof XSDElementDeclaration) {
                    addMapping(map,(XSDElementDeclaration) component,xerces.getGlobalElementDecl(component.getName()));
                } else if (component instanceof XSDAttributeGroupDefinition) {
                    // ignored
                } else if (component instanceof XSDModelGroupDefinition) {
                    // ignored
                } else if (component instanceof XSDNotationDeclaration) {
                    // ignored
                } else {
                    // Any other kind of named component stops the whole walk, since no mapping
                    // exists for it.
                    throw new AssertionFailed("unexpected named component: "+component.getName()+" "+component.getClass());
                }
            }
        }
        return map;
    }
    
    /**
     * Returns true only the first time a given Eclipse component is recorded, and callers recurse
     * only then; this ends cycles such as a type whose content refers back to itself. Unnamed
     * Eclipse components such as particles, model groups and attribute uses use null for both name
     * and namespace, which the Xerces object must match.
     */
    private static boolean addNew(Map map, XSDComponent eclipse, XSObject xerces) {
        if (xerces==null)
            throw new PreconditionViolation();
        String eclipseName;
        String eclipseNamespace;
        if (eclipse instanceof XSDNamedComponent) {
            eclipseName=((XSDNamedComponent) eclipse).getName();
            eclipseNamespace=((XSDNamedComponent) eclipse).getTargetNamespace();
        } else {
            eclipseName=null;
            eclipseNamespace=null;
        }
        String xercesName=xerces.getName();
        String xercesNamespace=xerces.getNamespace();
        if (!StringUtil.equals(eclipseName,xercesName))
            throw new AssertionFailed(eclipseName+" != "+xercesName);
        if (!StringUtil.equals(eclipseNamespace,xercesNamespace))
            throw new AssertionFailed(eclipseNamespace+" != "+xercesNamespace);
        // A repeated registration must name the identical Xerces object (reference comparison),
        // otherwise the two models disagree about the pairing.
        Object mappedXerces=map.get(eclipse);
        if (mappedXerces==null) {
            map.put(eclipse,xerces);
            return true;
        } else {
            if (mappedXerces!=xerces)
                throw new AssertionFailed(Schema.toString(eclipse));
            return false;
        }
    }
    
    /**
     * The casts assume an Eclipse simple type pairs with XSSimpleTypeDecl and a complex type with
     * XSComplexTypeDecl; any other pairing throws ClassCastException.
     */
    private static void addMapping(Map map, XSDTypeDefinition eclipse, XSTypeDefinition xerces) {
        if (addNew(map,eclipse,xerces)) {
            if (eclipse instanceof XSDSimpleTypeDefinition) {
                addChildMapping(map,(XSDSimpleTypeDefinition) eclipse,(XSSimpleTypeDecl) xerces);
            } else {
                addChildMapping(map,(XSDComplexTypeDefinition) eclipse,(XSComplexTypeDecl) xerces);
            }
        }
    }
    
    private static void addMapping(Map map, XSDParticle eclipse, XSParticle xerces) {
        // The particle is unwrapped first so that the key recorded is the one lining up with the
        // Xerces particle, not the extension's extra wrapper.
        eclipse=unwrapParticle(eclipse);
        if (addNew(map,eclipse,xerces)) {
            XSDTerm eclipseTerm=eclipse.getTerm();
            XSTerm xercesTerm=xerces.getTerm();
            if (eclipseTerm instanceof XSDElementDeclaration) {
                addMapping(map,(XSDElementDeclaration) eclipseTerm,(XSElementDecl) xercesTerm);
            } else if (eclipseTerm instanceof XSDModelGroup) {
                addMapping(map,(XSDModelGroup) eclipseTerm,(XSModelGroup) xercesTerm);
            } else if (eclipseTerm instanceof XSDWildcard) {
                // ignored
            } else {
                // Terms other than element declarations, model groups and wildcards are not
                // expected.
                throw new AssertionFailed(Schema.toString(eclipseTerm));
            }
        }
    }
    
    /**
     * Model group particles are paired by position, so both groups must list the same number of
     * particles in the same order.
     */
    private static void addMapping(Map map, XSDModelGroup eclipse, XSModelGroup xerces) {
        if (addNew(map,eclipse,xerces)) {
            List eclipseParticles=eclipse.getParticles();
            XSObjectList xercesParticles=xerces.getParticles();
            int max=eclipseParticles.size();
            if (xercesParticles.getLength()!=max)
                throw new AssertionFailed(Schema.toString(eclipse));
            for (int i=0;i<max;i++) {
                addMapping(map,(XSDParticle) eclipseParticles.get(i),(XSParticle) xercesParticles.item(i));
            }

        }
    }
    
    /**
     * Maps exactly the simple types this one depends on: the base for atomic, the item type for
     * list and every member for union.
     */
    private static void addChildMapping(Map map, XSDSimpleTypeDefinition eclipse, XSSimpleTypeDecl xerces) {
        switch (eclipse.getVariety().getValue()) {
        case XSDVariety.ATOMIC : {
            XSDSimpleTypeDefinition eclipseBase=(XSDSimpleTypeDefinition) ((XSDTypeDefinition) eclipse).getBaseType();
            // Skipping anySimpleType ends the base-type descent of built-in chains, e.g. xs:int to
            // xs:long and so on up to xs:anySimpleType. For negativeInteger the Xerces built-in
            // nonPositiveInteger is used instead, so addNew requires eclipseBase to carry that
            // name in the XML Schema namespace.
            if ("anySimpleType".equals(((XSDNamedComponent) eclipse).getName())&&Schema.XS_NS.getURI().equals(((XSDNamedComponent) eclipse).getTargetNamespace())) {
                // no base type is mapped for anySimpleType
            } else if ("negativeInteger".equals(((XSDNamedComponent) eclipse).getName())&&Schema.XS_NS.getURI().equals(((XSDNamedComponent) eclipse).getTargetNamespace())) {
                // they use different base types
                addMapping(map,eclipseBase,(XSSimpleTypeDecl) SchemaDVFactory.getInstance().getBuiltInType("nonPositiveInteger"));
            } else {
                addMapping(map,eclipseBase,(XSSimpleTypeDecl) xerces.getBaseType());
            }
            break;
        } 
        case XSDVariety.LIST : {
            // The list's item type is mapped with the same recursion as any other simple type.
            addMapping(map,eclipse.getItemTypeDefinition() ,(XSSimpleTypeDecl) xerces.getItemType());
            break;
        } 
        case XSDVariety.UNION : {  
            // Union members are paired by position and their counts must match.
            List eclipseMembers=eclipse.getMemberTypeDefinitions();
            XSObjectList xercesMembers=xerces.getMemberTypes();
            int max=eclipseMembers.size();
            if (xercesMembers.getLength()!=max)
                throw new AssertionFailed(Schema.toString(eclipse));
            for (int i=0;i<max;i++) {
                addMapping(map,(XSDSimpleTypeDefinition) eclipseMembers.get(i),(XSSimpleTypeDecl) xercesMembers.item(i));
            }
            break;
        } 
        default :
            // Only the atomic, list and union varieties are handled.
            throw new AssertionFailed ("unkown variety: "+eclipse.getVariety() );
        }
    }
    
    /**
     * Simple content is preferred; otherwise the complex content particle is mapped if there is
     * one. Attribute uses are mapped in both cases.
     */
    private static void addChildMapping(Map map, XSDComplexTypeDefinition eclipse, XSComplexTypeDecl xerces) {

        XSDSimpleTypeDefinition eclipseSimple=Schema.getSimpleContent(eclipse);
        if (eclipseSimple!=null) {
            addMapping(map,eclipseSimple,(XSSimpleTypeDecl) xerces.getSimpleType());
        } else {
            XSDParticle eclipseParticle=Schema.getComplexContent(eclipse);
            if (eclipseParticle!=null) {
                addMapping(map,eclipseParticle,xerces.getParticle());
            }
       }
        addAttributeMapping(map,eclipse,xerces);
    }
    
    /**
     * Only a particle that is the complex content of a type derived by extension, occurring
     * exactly once, whose term is a group of exactly one particle, is replaced. That inner
     * particle must be the base type's content particle, and the method recurses on it. Any other
     * particle is returned unchanged, including one whose container is not a complex type.
     */
    private static XSDParticle unwrapParticle(XSDParticle particle) {
        XSDConcreteComponent container=particle.getContainer();
        if (container instanceof XSDComplexTypeDefinition) {
            XSDComplexTypeDefinition type=(XSDComplexTypeDefinition) container;
            if (Schema.getComplexContent(type)==particle) {
                // an extension wraps the base content in a single-particle model group
                if (type.getDerivationMethod()==XSDDerivationMethod.EXTENSION_LITERAL
                        &&particle.getMinOccurs()==1
                        &&particle.getMaxOccurs()==1) {
                    XSDTerm term=particle.getTerm();
                    if (term instanceof XSDModelGroup) {
                        XSDModelGroup modelgroup=(XSDModelGroup) term;
                        List lst=modelgroup.getParticles();
                        if (lst.size()==1) {
                            particle=(XSDParticle) lst.get(0);
                            if (particle==Schema.getComplexContent(type.getBaseType())) {
                                particle=unwrapParticle(particle);
                            } else {
                                throw new AssertionFailed();
                            }
                        }
                    } 
                }
            } else if (particle==type.getContent()) {
                // fine
            } else {
                // A particle held by a complex type that is neither its complex content nor its
                // content indicates an unexpected model.
                throw new AssertionFailed();
            }
        }
        return particle;
    }
    
    /**
     * The Eclipse uses are first reordered into the Xerces order, then paired by index. Only the
     * attribute declarations are mapped here, not the uses themselves.
     */
    private static void addAttributeMapping(Map map, XSDComplexTypeDefinition eclipse, XSComplexTypeDecl xerces) {
        List eclipseUses=eclipse.getAttributeUses();
        XSObjectList xercesUses=xerces.getAttributeUses();
        eclipseUses=synchronize(eclipseUses,xercesUses);
        int max=eclipseUses.size();
        for (int i=0;i<max;i++) {
            XSDAttributeUse eclipseUse=(XSDAttributeUse) eclipseUses.get(i);
            XSAttributeUse xercesUse=(XSAttributeUse) xercesUses.item(i);
            addMapping(map,eclipseUse.getAttributeDeclaration(),(XSAttributeDecl) xercesUse.getAttrDeclaration());
        }
    }
    
    /**
     * For each Xerces use, finds the Eclipse use with the same name and namespace, scanning from
     * the end, and moves it into the result. Example: Eclipse [a, b] and Xerces [b, a] give [b,
     * a]. A Xerces use with no match, or an Eclipse use left over, throws.
     */
    private static List synchronize(List eclipse, XSObjectList xerces) {
        // The list is copied so the removals below do not alter the list that came from the
        // Eclipse model.
        eclipse=new ArrayList(eclipse);
        List rearrangedEclipse=new ArrayList();
        int max=xerces.getLength();
        for (int i=0;i<max;i++) {
            XSAttributeUse xercesUse=(XSAttributeUse) xerces.item(i);
            String xercesName=((XSObject) xercesUse.getAttrDeclaration()).getName();
            String xercesNamespace=((XSObject) xercesUse.getAttrDeclaration()).getNamespace();
            int j;
            for (j=eclipse.size()-1; j>=0; j--) {
                XSDAttributeUse eclipseUse=(XSDAttributeUse) eclipse.get(j);
                if (  
                        StringUtil.equals(xercesName,((XSDNamedComponent) eclipseUse.getAttributeDeclaration()).getName())
                        &&StringUtil.equals(xercesNamespace,((XSDNamedComponent) eclipseUse.getAttributeDeclaration()).getTargetNamespace())
                        ) {
                    break;
                }
            }
            if (j==-1)
                throw new AssertionFailed("not represented by eclipse: "+xercesName+" "+xercesNamespace);
            // Removing the match keeps the same Eclipse use from being paired with two Xerces
            // uses.
            rearrangedEclipse.add(eclipse.remove(j));
        }
        if (rearrangedEclipse.size()!=xerces.getLength())
            throw new AssertionFailed();
        if (eclipse.size()!=0)
            throw new AssertionFailed();
        return rearrangedEclipse;
    }
    
    /**
     * Unlike addAttributeMapping, these uses are paired by position without reordering, so both
     * orders must already agree.
     */
    private static void addMapping(Map map, XSDAttributeGroupDefinition eclipse, XSAttributeGroupDecl xerces) {
        if (addNew(map,eclipse,xerces)) {
            List eclipseUses=eclipse.getAttributeUses();
            XSObjectList xercesUses=xerces.getAttributeUses();
            int max=eclipseUses.size();
            if (max!=xercesUses.getLength())
                throw new AssertionFailed(Schema.toString(eclipse));
            for (int i=0;i<max;i++) {
                addMapping(map,(XSDAttributeUse) eclipseUses.get(i),(XSAttributeUse) xercesUses.item(i));
            }
        }
    }
    
    private static void addMapping(Map map, XSDAttributeDeclaration eclipse, XSAttributeDecl xerces) {
        if (addNew(map,eclipse,xerces)) {
            // The declaration's type is cast to a type definition and mapped through the type
            // overload, which handles both simple and complex types.
            addMapping(map,((XSDFeature) eclipse).getType(),(XSTypeDefinition) xerces.getTypeDefinition());
        }
    }

    private static void addMapping(Map map, XSDAttributeUse eclipse, XSAttributeUse xerces) {
        if (addNew(map,eclipse,xerces)) {
            // The attribute use is recorded first and then its declaration, which addNew
            // deduplicates if it is shared.
            addMapping(map,eclipse.getAttributeDeclaration(),(XSAttributeDecl) xerces.getAttrDeclaration());
        }
    }

    private static void addMapping(Map map, XSDElementDeclaration eclipse, XSElementDecl xerces) {
        if (addNew(map,eclipse,xerces)) {
            // An element's type may be simple or complex; the type overload picks the matching
            // child walk.
            addMapping(map,((XSDFeature) eclipse).getType(),xerces.getTypeDefinition());
        }
    }
    
}
