package net.evnotec.tools.vo.covid

/** A city's covid figures in a travel-policy query reply (the screen shows none of them). */
class CovidInfo
