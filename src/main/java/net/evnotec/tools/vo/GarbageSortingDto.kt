package net.evnotec.tools.vo

/** The waste category of an item (misc/garbage). */
class GarbageSortingDto
