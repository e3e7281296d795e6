package veltarex.sollania.crashorbug;

/**
 * What a reported problem is: a plain bug, one that stopped the user's flow, a database problem or
 * a crash.
 */
public enum IssueType {
    Bug,
    Flowbreaking_bug,
    Db_problem,
    Crash
}
