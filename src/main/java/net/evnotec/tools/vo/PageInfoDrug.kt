package net.evnotec.tools.vo

/** One page of the drug search. */
class PageInfoDrug<T>
