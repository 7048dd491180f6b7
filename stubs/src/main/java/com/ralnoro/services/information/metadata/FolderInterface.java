// Stand-in for the vendor metadata server: a folder of the metadata tree.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;
import java.util.List;

public interface FolderInterface extends MetadataInterface, PublicObjectContainerInterface {

	String getName() throws RemoteException;

	String getIdentifier() throws RemoteException;

	String getPath() throws ServiceException, RemoteException;

	void addItem(MetadataInterface item) throws ServiceException, RemoteException;

	void deleteItem(DocumentInterface item) throws ServiceException, RemoteException;

	int getChildCount() throws ServiceException, RemoteException;

	PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException;

	<T> List<T> getChildren() throws ServiceException, RemoteException;

	<T> List<T> getItems() throws ServiceException, RemoteException;

	<T> List<T> getItemsByType(String type) throws ServiceException, RemoteException;

	MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException;

	FolderInterface addFolder(String name, String description) throws ServiceException, RemoteException;

	MetadataInterface copyTo(FolderInterface folder) throws ServiceException, RemoteException;

	FolderInterface moveTo(FolderInterface folder) throws ServiceException, RemoteException;

	byte[] getFileContent(String fileName, boolean binary) throws ServiceException, RemoteException;

	java.util.Date getFileModifiedDate(String fileName) throws ServiceException, RemoteException;

	FolderInterface getSubfolder(String name) throws ServiceException, RemoteException;
}
