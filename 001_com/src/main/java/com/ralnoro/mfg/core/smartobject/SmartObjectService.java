package com.ralnoro.mfg.core.smartobject;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;

/**
 * <p>
 * A service interface for SAS metadata SmartObjects. Implementations of
 * this interface expect to connect to a SAS metadata repository and provide
 * access to a set of SmartObjects.
 * 
 * <p>
 * Each <code>insert()</code> method includes a {@link SmartObjectDataPopulator}
 * parameter that adds the details of the <code>SmartObject</code>. The
 * arguments passed into insert operations can be reused. A
 * <code>SmartObjectService</code> should not hang on to the values contained in
 * these parameters.
 * 
 * <p>
 * Similarly, a <code>SmartObjectService</code> methods may be called
 * concurrently by multiple threads. Implementations should handle this in a
 * thread-safe manner. However, there is no way to guarantee two methods will
 * not result in the same <code>SmartDataObject</code> being updated.
 * 
 * @see SmartObjectDataPopulator
 */
public interface SmartObjectService
{
	/**
	 * Inserts a <code>SmartObject</code> into the default location specific for
	 * this <code>SmartObjectService</code> implementation.
	 * 
	 * <p>
	 * Unlike the other insert operations, this form of insert will not log an
	 * error or raise an exception if the operation results in a duplicate
	 * <code>SmartObject</code>. The populate argument is responsible for
	 * providing any logic to avoid or manage duplicate data.
	 * 
	 * @param populator
	 *            the details for the object to be added
	 * @throws SmartObjectException
	 *             if a problem occurs adding the <code>SmartObject</code>
	 */
	void insert(SmartObjectDataPopulator populator) throws SmartObjectException;

	/**
	 * <p>
	 * Inserts a <code>SmartObject</code> into the provided location. If the new
	 * <code>SmartObject</code> will result in a duplicate an exception may be
	 * raised (depending on the implementation).
	 * 
	 * @param populator
	 *            the details for the object to be added
	 * @param location
	 *            the location of the new <code>SmartObject</code>
	 * @throws SmartObjectException
	 *             if a problem occurs adding the <code>SmartObject</code>
	 */
	void insert(SmartObjectDataPopulator populator, TargetLocation location)
			throws SmartObjectException;

	/**
	 * <p>
	 * Inserts a <code>SmartObject</code> into the provided location and assigns
	 * the permissions using the provided PermissionAssigner instance. If the
	 * new <code>SmartObject</code> will result in a duplicate an exception may
	 * be raised (depending on the implementation).
	 * 
	 * @param populator
	 *            the details for the object to be added
	 * @param location
	 *            the location of the new <code>SmartObject</code>
	 * @param permissionAssigner
	 *            used to add permissions to the new <code>SmartObject</code>
	 * @throws SmartObjectException
	 *             if a problem occurs adding the <code>SmartObject</code>
	 */
	void insert(SmartObjectDataPopulator populator, TargetLocation location,
			PermissionAssigner permissionAssigner) throws SmartObjectException;

	/**
	 * Fetches and returns a <code>List</code> of <code>MetadataInterface</code>
	 * instances representing SmartObjects.
	 * 
	 * @param smartObjectType
	 *            the SmartObject type
	 * @param userContext
	 *            the UserContextInterface to use
	 * @return a List of SmartObjects, where each element is an instance of
	 *         MetadataInterface
	 */
	List<? extends MetadataInterface> fetch(String smartObjectType,
			UserContextInterface userContext) throws SmartObjectException;

	/**
	 * Fetches and returns a <code>List</code> of <code>MetadataInterface</code>
	 * instances representing SmartObjects.
	 * 
	 * @param filter
	 *            the Filter SmartObjects must meet in order to be returned
	 * @param userContext
	 *            the UserContextInterface to use
	 * @return a List of SmartObjects, where each element is an instance of
	 *         MetadataInterface
	 */
	List<? extends MetadataInterface> fetch(Filter filter,
			UserContextInterface userContext) throws SmartObjectException;

	/**
	 * Fetches and returns a <code>List</code> of <code>MetadataInterface</code>
	 * instances representing SmartObjects that pass the provided fetchFilter.
	 * 
	 * @param smartObjectType
	 *            the SmartObject type
	 * @param userContext
	 *            the UserContextInterface to use
	 * @param fetchFilter
	 *            the Filter SmartObjects must meet in order to be returned
	 * @return a List of SmartObjects, where each element is an instance of
	 *         MetadataInterface
	 */
	List<? extends MetadataInterface> fetch(String smartObjectType,
			UserContextInterface userContext, FetchFilter fetchFilter)
			throws SmartObjectException;

	/**
	 * Deletes all <code>SmartObjects</code> of the specified type from the
	 * metadata repository.
	 * 
	 * @param smartObjectType
	 *            the type of <code>SmartObjects</code> to delete
	 * @throws SmartObjectException
	 *             if a problem occurred delete the <code>SmartObjects</code>
	 */
	void deleteAll(String smartObjectType) throws SmartObjectException;

	/**
	 * Deletes a <code>SmartObject</code> matching the criteria specified in the
	 * parameters.
	 * 
	 * @param smartObjectType
	 *            the type of <code>SmartObjects</code> to delete
	 * @param smartObjectName
	 *            the name of the <code>SmartObject</code> to be deleted
	 */
	void delete(String smartObjectType, String smartObjectName)
			throws SmartObjectException;

	/**
	 * Deletes all <code>SmartObjects</code> matching the SAS Metadata Filter.
	 * 
	 * @param metadataFilter
	 *            a SAS Metadata Filter used to determine which
	 *            <code>SmartObjects</code> to delete
	 * @throws SmartObjectException
	 */
	void delete(Filter metadataFilter) throws SmartObjectException;
}
