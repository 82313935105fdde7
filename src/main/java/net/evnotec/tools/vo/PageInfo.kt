package net.evnotec.tools.vo

/** One page of a paged ToolsApi list. */
class PageInfo<T>
