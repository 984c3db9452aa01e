package app.stream.data.repo;

/**
 * Order of movie and series lists: newest first, by name, or the server's numbering.
 */
public enum SortOrder {
    NEW_ON_TOP,
    A_TO_Z,
    Z_TO_A,
    DEFAULT
}
