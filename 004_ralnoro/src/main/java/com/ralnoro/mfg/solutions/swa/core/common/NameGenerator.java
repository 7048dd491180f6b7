package com.ralnoro.mfg.solutions.swa.core.common;

import java.util.List;

public class NameGenerator {
	/** 
	 * Generates a name that is not in the given list by appending `_y` to the input string,
	 * where `y` starts at 1 and is incremented until the resulting name is not yet present.
	 * The base name is truncated where needed so the result does not exceed 60 characters.
	 * Eg if input string is "Analys" and a list of strings are present in the DB
	 * that are given below:
	 * 		input string = "Analys"
	 * 		string stored in DBS = ["Analys_1","Analys_2","Analys","Analys_4"]	
	 * 	Since Analys_3 is the first name not present, the value returned is "Analys_3"
	 * 
	 * @param 		alreadyExistingNames Holds the list of names already present in DB
	 * @param 		originalName for which new name has to be generated
	 * @return  	uniqueName for the input currentname
	 */
	public static String generateUniqueName(List<String> alreadyExistingNames, String originalName ){
		// Maximum length of the result, including the "_n" suffix.
		int length = 60;
		StringBuilder changedCopyName = new StringBuilder(originalName);
		return getChangedName(alreadyExistingNames,changedCopyName,length);
	}
	/**
	 * Generates a new name by appending an increasing numeric suffix, truncating the name
	 * so that it does not exceed the given length.
	 *
	 */
	public static String getChangedName(List<String> alreadyExistingNames,StringBuilder changedCopyName,int length) {
		int i = 1;
		String suffixDigits =  String.valueOf(i);
		// With a limit of 1 or less the name is returned unchanged. Otherwise a suffix is always
		// added, even when the original name is not in the list.
		if(suffixDigits.length()<length) {
			int newLength1 = changedCopyName.length()+suffixDigits.length()+1;
			// Trim the base so that base + "_" + digits fits. A 60-char base gives 62, so 2 chars
			// are cut and the result is 58 chars + "_1".
			if(newLength1>length) {
				int differentialLength=newLength1-length;
				changedCopyName = new StringBuilder(changedCopyName.substring(0,changedCopyName.length()-differentialLength));
			}
			changedCopyName.append("_"+i);
			boolean flag = false;
			// Ends only when a candidate is not in the list. Each pass does a linear contains().
			while(!flag) {
				if(alreadyExistingNames.contains(changedCopyName.toString())) {
					suffixDigits =  String.valueOf(i);
					i=i+1;
					// Drop the previous "_i" (its digits plus the underscore) before adding the
					// next one. Going from "_9" to "_10" can trim the base by one more char.
					changedCopyName= new StringBuilder(changedCopyName.substring(0,changedCopyName.length()-suffixDigits.length()-1));
					String nextSuffixDigits =  String.valueOf(i);
					int newLength = changedCopyName.length()+nextSuffixDigits.length()+1;
					if(newLength>length) {
						int differentialLength=newLength-length;
						changedCopyName = new StringBuilder(changedCopyName.substring(0,changedCopyName.length()-differentialLength));	
					}
					changedCopyName.append("_"+i);
				}
				else {
					flag=true;
				}
			}
		}
		return changedCopyName.toString();
	}
}
