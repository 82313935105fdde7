package net.evnotec.tools.read.ui.replacerule
