/*
 * Exposes the I/Os of an IOModel that pass one fixed filter as lists of default names and alias
 * names, and translates between those two naming schemes. Every public query re-reads the model
 * through getIos and nothing is cached, so results follow the model's current contents. Subclasses
 * fetch a single IO through getIoFromDefaultName, which narrows the same filter by default name
 * and insists on exactly one match.
 */
package com.albevan.robot.ur.io;

import com.google.common.collect.ImmutableList;
import com.albevan.robot.core.io.IoService;
import com.albevan.robot.core.io.IoServiceException;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.util.Filter;

import java.util.Collection;
import java.util.List;

public class UrIoService implements IoService {

	private final IOModel _ioModel;
	private final IoFilterFactory _ioFilterFactory;
	/**
	 * Bounds every lookup in this class, including the combined filter built in
	 * getDefaultNameFilter.
	 */
	private final Filter<IO> _ioFilter;

	public UrIoService(IOModel ioModel, IoFilterFactory ioFilterFactory, Filter<IO> ioFilter) {
		_ioModel = ioModel;
		_ioFilterFactory = ioFilterFactory;
		_ioFilter = ioFilter;
	}

	public List<String> getDefaultNames() {
		ImmutableList.Builder<String> defaultNamesListBuilder = ImmutableList.builder();
		for (IO io : getIos()) {
			defaultNamesListBuilder.add(io.getDefaultName());
		}
		return defaultNamesListBuilder.build();
	}

	public List<String> getAliasNames() {
		ImmutableList.Builder<String> aliasNamesListBuilder = ImmutableList.builder();
		for (IO io : getIos()) {
			aliasNamesListBuilder.add(io.getName());
		}
		return aliasNamesListBuilder.build();
	}

	/**
	 * Rebuilds the full name list on every call, so the cost grows with the number of filtered
	 * I/Os.
	 */
	public boolean containsDefaultName(String defaultName) {
		return getDefaultNames().contains(defaultName);
	}

	public boolean containsAliasName(String aliasName) {
		return getAliasNames().contains(aliasName);
	}

	/**
	 * Linear scan that returns the first match, so if two IOs share a default name the earlier one
	 * in the model's iteration order wins; an unknown name throws IoServiceException instead of
	 * returning null.
	 */
	public String getAliasNameFromDefaultName(String defaultName) throws IoServiceException {
		for (IO io : getIos()) {
			if (io.getDefaultName().equals(defaultName)) {
				return io.getName();
			}
		}
		throw new IoServiceException(String.format("Default name : %s does not exist.", defaultName));
	}

	public String getDefaultNameFromAliasName(String aliasName) throws IoServiceException {
		for (IO io : getIos()) {
			if (io.getName().equals(aliasName)) {
				return io.getDefaultName();
			}
		}
		throw new IoServiceException(String.format("Alias name : %s does not exist.", aliasName));
	}

	protected IO getIoFromDefaultName(String defaultName) throws IoServiceException {
		DefaultNameIoFilter defaultNameIoFilter = getDefaultNameFilter(defaultName);
		Collection<IO> matchingIos = _ioModel.getIOs((defaultNameIoFilter));
		// Rejects zero matches as well as two or more; an unknown name, for example, reports
		// "found 0".
		if (matchingIos.size() != 1) {
			throw new IoServiceException(String
					.format("There must be exactly 1 IO {found %s} matching the name {%s}.", matchingIos.size(), defaultName));
		}
		return matchingIos.iterator().next();
	}

	private Collection<IO> getIos() {
		return _ioModel.getIOs(_ioFilter);
	}

	/**
	 * Passing _ioFilter keeps the name match inside the same subset of IOs that the other methods
	 * see.
	 */
	private DefaultNameIoFilter getDefaultNameFilter(String defaultName) {
		return _ioFilterFactory.defaultNameIoFilter(_ioFilter, defaultName);
	}
}
