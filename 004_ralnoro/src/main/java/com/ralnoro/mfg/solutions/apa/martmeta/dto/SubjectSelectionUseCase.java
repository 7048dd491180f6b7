/*
 * Keeps a set of subject type names together with navigation and content items ordered by page
 * number. Equality treats two subject type lists as matching when they are the same size and each
 * name in either list has a case-insensitive match in the other; a plain List of strings can also
 * be compared this way. The add methods store a new copy of each item with the page number set to
 * the given order, then re-sort the whole list, so the getters always see the items in ascending
 * page order.
 */
package com.ralnoro.mfg.solutions.apa.martmeta.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubjectSelectionUseCase implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Filled once by the constructor from the caller's list. Later changes to the caller's list do
     * not show here, and the names are used by equals, hashCode and toString.
     */
    private List<String> subjectTypes = new ArrayList<String>();
    private List<NavigationMetaItem> navigationItems = new ArrayList<NavigationMetaItem>();
    private List<ContentMetaItem> contentItems = new ArrayList<ContentMetaItem>();
    
    /**
     * Subject Selection Use Case
     */
    
    public SubjectSelectionUseCase(List<String> subjectTypes) {
        this.subjectTypes.addAll(subjectTypes);
    }

    @Override
    public boolean equals(Object o) {
        boolean matches = false;
        if (o instanceof SubjectSelectionUseCase) {
            SubjectSelectionUseCase suc = (SubjectSelectionUseCase) o;
            // Both directions are needed because duplicates are not counted. For [A, a] against
            // [a, B], the sizes match and A and a both find a in the second list, but the reverse
            // check fails on B.
            matches = findAllInAnotherList(this.subjectTypes, suc.subjectTypes) && findAllInAnotherList(suc.subjectTypes, this.subjectTypes);
        } else if (o instanceof List) {
            List<String> testSubjectTypes = (List<String>) o;
            matches = findAllInAnotherList(this.subjectTypes, testSubjectTypes) && findAllInAnotherList(testSubjectTypes, this.subjectTypes);
        }
        
        return matches;
    }

    @Override
    public int hashCode() {
        // Each name is folded to one case so names that equalsIgnoreCase treats as equal hash
        // alike. The set drops duplicates, so [Alpha, ALPHA] gives {alpha} and a result of 31 * 2
        // plus the set's hash.
        Set<String> normalized = new HashSet<String>();
        for (String subjectType : subjectTypes) {
            normalized.add(subjectType == null ? null : normalizeCase(subjectType));
        }
        return 31 * subjectTypes.size() + normalized.hashCode();
    }

    private static String normalizeCase(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Upper-casing and then lower-casing each character follows the per-character rule of
            // String.equalsIgnoreCase, which keeps hashCode consistent with equals.
            chars[i] = Character.toLowerCase(Character.toUpperCase(chars[i]));
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        // Joins the names with ", " and no trailing separator. An empty list gives "".
        StringBuffer sb = new StringBuffer();
        
        for (String subjectType : subjectTypes) {
            if (sb.length() > 0) { sb.append(", "); }
            sb.append(subjectType);
        }
        
        return sb.toString();
    }
    

    /**
     * Gives false at once when the sizes differ. Otherwise every target needs some
     * case-insensitive match in testList, and one test entry may satisfy several targets.
     */
    private boolean findAllInAnotherList(List<String> targetList, List<String> testList) {
        boolean foundAll = false;

        if (targetList.size() == testList.size()) {
            foundAll = true;
            
            for (String target : targetList) {
                boolean foundTarget = false;
                
                for (String test : testList) {
                    if (target.equalsIgnoreCase(test)) {
                        foundTarget = true;
                    }
                }

                if (!foundTarget) {
                    foundAll = false;
                    break;
                }
            }
        }
        
        return foundAll;
    }

    
    
    
    

    /**
     * Adds the navigation item from the supplied NavigationMetaItem at the specified uiOrder.
     */
    public void addNavigationItem(int uiOrder, NavigationMetaItem nmi) {
        // Copies the navigation item supplied and set its page number to uiOrder
        NavigationMetaItem onmi = new NavigationMetaItem(nmi);
        // The page number is set on the new object, so the caller's nmi keeps its own page number.
        onmi.setPageNumber(uiOrder);
        
        // Adds the new navigation item
        navigationItems.add(onmi);
        
        // Sort by page number
        Collections.sort(navigationItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                NavigationMetaItem i1 = (NavigationMetaItem) o1;
                NavigationMetaItem i2 = (NavigationMetaItem) o2;
                // Sorts by ascending page number. For pages 3 and 1 this returns 2, so page 1
                // comes first.
                return i1.getPageNumber() - i2.getPageNumber();
            }
        });
    }
    
    /**
     * Returns an ordered list of NavigationMetaItems.
     */
    public List<NavigationMetaItem> getNavigationItems() {
        // Returns the live list. Anything added through it skips the copy and the re-sort.
        return navigationItems;
    }

    
    
    
    
    /**
     * Works like addNavigationItem but for content items: it copies cmi, sets the copy's page
     * number to uiOrder, appends the copy and re-sorts.
     */
    public void addContentItem(int uiOrder, ContentMetaItem cmi) {
        // Copies the content item supplied and set its page number to uiOrder
        ContentMetaItem ocmi = new ContentMetaItem(cmi);
        ocmi.setPageNumber(uiOrder);
        
        // Adds the new content item
        contentItems.add(ocmi);
        
        // Sort by page number
        Collections.sort(contentItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ContentMetaItem i1 = (ContentMetaItem) o1;
                ContentMetaItem i2 = (ContentMetaItem) o2;
                return i1.getPageNumber() - i2.getPageNumber();
            }
        });
    }
    
    
    public List<ContentMetaItem> getContentMetaItems() {
        // Returns the live list, kept in page order only by addContentItem.
        return contentItems;
    }
}
