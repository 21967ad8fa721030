/**
 * Validation rules: the validator interfaces, the validators the framework adds itself, and the
 * context a validator runs in.
 */
package oracle.jbo.rules;
