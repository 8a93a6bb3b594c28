/*
 * Empty base class with no members, extended by ObjectsUtil.
 */
package location.internal;

class LocationUtilsBase
{
}
