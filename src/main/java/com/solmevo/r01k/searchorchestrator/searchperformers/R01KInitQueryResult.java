package com.solmevo.r01k.searchorchestrator.searchperformers;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Accessors(prefix="_")
public class R01KInitQueryResult {
	/**
	 * Stays at -1 when the no-argument constructor is used and nothing is set afterwards.
	 */
	@Getter	@Setter private int _totalResultsCount = -1; 	// the totalCount of results can be different from
									// the size of the _firstPageResults object
	@Getter	@Setter private List _firstPageResults; 		// if the query was not performed in "lazy" mode,
									// this object contains the query results for the first page
/////////////////////////////////////////////////////////////////////////////
//	Constructors: all default & required attributes constructor
/////////////////////////////////////////////////////////////////////////////
	public R01KInitQueryResult() { }
	/**
	 * Both performers pass null for the first page, so only the count is filled.
	 */
	public R01KInitQueryResult(final int totalResultsNum,final List firstPageResults) {
		this();
		_totalResultsCount = totalResultsNum;
		_firstPageResults = firstPageResults;
	}
}
