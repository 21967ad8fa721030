package oracle.adfdt.model.schema.placeholderdc.metadata;

/**
 * English translations for the labels displayed in the place holder data type editor panel.
 */
public class PlaceholderEditorBundle_en extends PlaceholderEditorBundle {
}
