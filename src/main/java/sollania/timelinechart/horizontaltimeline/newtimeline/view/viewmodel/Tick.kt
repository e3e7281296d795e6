/*
 * One timeline tick, with its start and end values and a color.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel

data class Tick(val tickStart: Long, val tickEnd: Long, val color: Int)
