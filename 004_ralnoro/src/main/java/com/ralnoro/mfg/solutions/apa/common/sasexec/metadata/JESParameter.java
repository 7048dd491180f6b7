/*
 * Holds a named parameter with either one value or a list of values, plus flags telling whether it
 * is an input and whether it is a list. The two value constructors reject a null or empty name and
 * mark the parameter as an input. The name-only constructor checks nothing, leaves values null and
 * leaves both flags false.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import java.util.ArrayList;
import java.util.List;

public class JESParameter
{
    private String name;
    private List<String> values;
    boolean isInputParam;
    boolean isParamList;
    
    public JESParameter(String name)
    {
        this.name = name;
        this.isInputParam = false;
    }
    
    public JESParameter(String name, String value)
    {
        if (name == null || name.length() == 0)
        {
            throw new IllegalArgumentException ("Must specify a non-empty parameter name");
        }
        this.name = name;
        this.values = new ArrayList<String> (1);
        this.values.add(value);
        this.isInputParam = true;
        this.isParamList = false;
    }
    
    public JESParameter (String name, List<String> values)
    {
        if (name == null || name.length() == 0)
        {
            throw new IllegalArgumentException ("Must specify a non-empty parameter name");
        }
        this.name = name;
        // The caller's list is kept as given, so later changes to it show through getValues.
        this.values = values;
        this.isInputParam = true;
        this.isParamList = true;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public String getValue()
    {
        return this.values.get(0);
    }
    
    public List<String> getValues()
    {
        return this.values;
    }
    
    public boolean isInput()
    {
        return this.isInputParam;
    }
    
    public boolean isList()
    {
        return this.isParamList;
    }
}
