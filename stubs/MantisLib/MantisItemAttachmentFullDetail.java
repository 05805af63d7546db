// Stand-in for the item tracker's MantisItemAttachmentFullDetail (see README: stubs/).
package MantisLib;

public class MantisItemAttachmentFullDetail
{
}
