// Stand-in for the vendor stored-process server: a stored process ready to run with parameter values.
package com.ralnoro.services.storedprocess;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.rmi.RemoteException;
import java.util.Map;

public interface StoredProcess2Interface {

	String getName() throws RemoteException;

	PromptDefinitionInterface[] getParameters() throws RemoteException;

	PromptValuesInterface getPromptValues() throws RemoteException;

	void setParameterValue(String name, String value) throws RemoteException;

	void setParameterValues(Map<String, ?> values) throws RemoteException;

	Execution2Interface execute(boolean synchronous, Object outputStreams, boolean sessionRequired, Object options)
			throws ExecutionException, RemoteException;
}
