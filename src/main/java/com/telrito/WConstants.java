/*
 * Holds only constants and no behavior: error codes grouped in numeric ranges, Winsock error
 * numbers, connection ports and socket type names, reserved ids, slot indices for event and log
 * records, admin bit flags, global and server method ids, event-view levels and field indices, a
 * registry path and version strings. As interface fields they are implicitly public, static and
 * final. Each is a compile-time constant, so its value is copied into every class that uses it and
 * changing one requires those classes to be recompiled.
 */
package com.telrito;

/**
 * Classes may implement this interface to use the names unqualified; nothing checks values for
 * clashes, so uniqueness is kept by hand, and WInternalConstants fills gaps left here with 20100,
 * 20101 and method ids -8 and -9.
 */
public interface WConstants
{
	// ---------------------------------------------------------------------------------------------
	// Error numbers.
	// ---------------------------------------------------------------------------------------------
 	int noErr                           = 0;
	/**
	 * kErr_CannotInitalizeNetwork and kErr_CannotInitializeNetwork below are different codes
	 * (20004 and 20022).
	 */
	int kErr_CallInProgress				= 1;
	/**
	 * Codes 1 and 2 stand apart from the 20000-based ranges, next to noErr at 0.
	 */
	int kErr_MsgNotAvailable			= 2;
	int kErr_NoMemory                   = 20000;			// 0x00004E20
	int kErr_InvalidAgentPath			= 20001;
	int kErr_BadParameter               = 20002;
	int kErr_BadObjectId				= 20003;
	int kErr_CannotInitalizeNetwork		= 20004;
	int kErr_Timeout					= 20005;
	int kErr_Closed                     = 20006;
	int kErr_BadAuthorization			= 20007;
	int kErr_NoPermissionsToBind		= 20008;
	int kErr_AgentNotFound				= 20009;
	int kErr_CommandAlreadyPosted		= 20010;
	int kErr_DuplicateBinding			= 20011;
	int kErr_DottedAddressSyntaxError	= 20012;
	int kErr_NoPermissions              = 20013;
	int kErr_CouldNotAllocateTimer		= 20014;
	int kErr_AddressDoesNotMatch		= 20015;
	int kErr_BufferAlreadyExists		= 20016;
	int kErr_InvalidObject              = 20017;
	int kErr_NoBindingExists			= 20018;
	int kErr_UnknownMethod				= 20019;
	int kErr_MessageTooLarge			= 20020;
	int kErr_NotOpen					= 20021;
	int kErr_CannotInitializeNetwork	= 20022;
	int kErr_Canceled					= 20023;
	int kErr_BadCryptoBlockSize			= 20024;
	int kErr_MessageIntegrityFailure	= 20025;
	int kErr_SecurityTypeNotSupported   = 20026;
	int kErr_MustConnectSecurely		= 20027;
	int kErr_CannotUseCrypto			= 20028;
	int kErr_ProxyNotSupported			= 20029;
	int kErr_UnknownAddressType			= 20030;
	int kErr_ProxyError					= 20031;
	int	kErr_EvalOnlySameMachine		= 20032;
	int kErr_EvalOnlyTCP				= 20033;
	/**
	 * Last code of the 20000 block, which runs without gaps from 20000.
	 */
	int kErr_TooManyBindings			= 20034;

	/**
	 * The 20200 block runs without gaps from 20200 to 20228.
	 */
	int kErr_UnknownType                = 20200;
	int kErr_IndexOutOfRange            = 20201;
	int kErr_ObjectRequired             = 20202;
	int kErr_TypeExists                 = 20203;
	int kErr_IllegalContainment         = 20204;
	int kErr_NoSuchSlot                 = 20205;
	int kErr_UnsupportedType            = 20206;
	int kErr_TypeNotFound               = 20207;
	int kErr_ReadOnlyObject             = 20208;
	int kErr_CharSyntaxError            = 20209;
	int kErr_SymbolRequired             = 20210;
	int kErr_NotIDispatch               = 20211;
	int kErr_BadKeyType                 = 20212;
	int kErr_TruncatedString            = 20213;
	int kErr_StringRequired             = 20214;
	int kErr_NotEnoughArguments         = 20215;
	int kErr_NumberRequired             = 20216;
	int kErr_SyntaxError                = 20217;
	int kErr_BinarySyntax               = 20218;
	int kErr_FrameSyntaxError           = 20219;
	int kErr_NumberSyntaxError          = 20220;
	/**
	 * A different code from kErr_IndexOutOfRange (20201) despite the similar name.
	 */
	int kErr_IndexOutOfBounds           = 20221;
	int kErr_BooleanRequired            = 20222;
	int kErr_TruncatedSymbol            = 20223;
	int kErr_TelritoExtensionSyntax	= 20224;
	int kErr_ArraySyntaxError			= 20225;
	int kErr_AssocRequired				= 20226;
	int kErr_ArrayRequired				= 20227;
	int kErr_HexSyntaxError				= 20228;

	int kErr_ObjectIdInUse              = 20400;
	int kErr_ObjectExists				= 20401;

	/**
	 * 20504 is not assigned, so kErr_IllFormedTimestamp is 20505 rather than the number after
	 * kErr_TypeMismatch.
	 */
	int kErr_IllFormedShortTimestamp    = 20500;
	int kErr_IllFormedTime				= 20501;
	int kErr_IllFormedDate				= 20502;
	int kErr_TypeMismatch				= 20503;
	int kErr_IllFormedTimestamp         = 20505;
	int kErr_UnexpectedData             = 20506;
	int kErr_NotImplemented				= 20507;
	int kErr_BadMessage					= 20508;

	/**
	 * The AUTH-prefixed names run to 20605; the block continues to 20611 without the prefix.
	 */
	int kErr_AUTH_BadUserName			= 20600;
	int kErr_AUTH_UserAlreadyLoggedIn	= 20601;
	int kErr_AUTH_ServerShutdown		= 20602;
	int kErr_AUTH_TooManyUsers			= 20603;
	int kErr_AUTH_BadObjectId			= 20604;
	int kErr_AUTH_NotAdmin				= 20605;
	int kErr_AccountExists				= 20606;
	int kErr_NoSuchAccount				= 20607;
	int kErr_NoSuchUserOfAgent			= 20608;
	int kErr_Integrity					= 20609;
	int kErr_NoSuchAgent				= 20610;
	int kErr_AgentAlreadyLoggedIn		= 20611;

	/**
	 * kErr_InternalServerError below, at 20702, continues this block.
	 */
	int kErr_TooManyObjects				= 20700;
	int kErr_EmptyString                = 20701;

	int kErr_InternalServerError        = 20702;

	int kErr_NoVersionInfo				= 20800;
	int kErr_NeedsUpdating				= 20801;

	/**
	 * File codes carry the kFCErr prefix and run from 20900 to 20906.
	 */
	int kFCErr_CreateLocalFile          = 20900;
	int kFCErr_CloseLocalFile           = 20901;
	int kFCErr_RemoteOpenFailed         = 20902;
	int kFCErr_CannotCreateDirectory	= 20903;
	int kFCErr_CannotDeleteLocalFile    = 20904;
	int kFCErr_CancelFailed             = 20905;
	int kFCErr_Unknown					= 20906;

	/**
	 * Winsock Errors of Interest.
	 */
	int kErr_WSAEWOULDBLOCK      = 10035;
	/**
	 * All these numbers lie below 20000, so they cannot clash with the codes above; 10035 to 10071
	 * run without gaps, while kErr_WSAEDISCON at 10101 is listed before 10091 to 10093.
	 */
	int kErr_WSAEINPROGRESS      = 10036;
	int kErr_WSAEALREADY         = 10037;
	int kErr_WSAENOTSOCK         = 10038;
	int kErr_WSAEDESTADDRREQ     = 10039;
	int kErr_WSAEMSGSIZE         = 10040;
	int kErr_WSAEPROTOTYPE       = 10041;
	int kErr_WSAENOPROTOOPT      = 10042;
	int kErr_WSAEPROTONOSUPPORT  = 10043;
	int kErr_WSAESOCKTNOSUPPORT  = 10044;
	int kErr_WSAEOPNOTSUPP       = 10045;
	int kErr_WSAEPFNOSUPPORT     = 10046;
	int kErr_WSAEAFNOSUPPORT     = 10047;
	int kErr_WSAEADDRINUSE       = 10048;
	int kErr_WSAEADDRNOTAVAIL    = 10049;
	int kErr_WSAENETDOWN         = 10050;
	int kErr_WSAENETUNREACH      = 10051;
	int kErr_WSAENETRESET        = 10052;
	int kErr_WSAECONNABORTED     = 10053;
	int kErr_WSAECONNRESET       = 10054;
	int kErr_WSAENOBUFS          = 10055;
	int kErr_WSAEISCONN          = 10056;
	int kErr_WSAENOTCONN         = 10057;
	int kErr_WSAESHUTDOWN        = 10058;
	int kErr_WSAETOOMANYREFS     = 10059;
	int kErr_WSAETIMEDOUT        = 10060;
	int kErr_WSAECONNREFUSED     = 10061;
	int kErr_WSAELOOP            = 10062;
	int kErr_WSAENAMETOOLONG     = 10063;
	int kErr_WSAEHOSTDOWN        = 10064;
	int kErr_WSAEHOSTUNREACH     = 10065;
	int kErr_WSAENOTEMPTY        = 10066;
	int kErr_WSAEPROCLIM         = 10067;
	int kErr_WSAEUSERS           = 10068;
	int kErr_WSAEDQUOT           = 10069;
	int kErr_WSAESTALE           = 10070;
	int kErr_WSAEREMOTE          = 10071;
	int kErr_WSAEDISCON          = 10101;
	int kErr_WSASYSNOTREADY      = 10091;
	int kErr_WSAVERNOTSUPPORTED  = 10092;
	int kErr_WSANOTINITIALISED   = 10093;

	// ---------------------------------------------------------------------------------------------
	// General constants.
	// ---------------------------------------------------------------------------------------------

	String kConnectionPort_TCP             = "20020";
	/**
	 * Ports are kept as strings; the HTTP port is the next number after the plain TCP one.
	 */
	String kConnectionPort_TCP_HTTP        = "20021";
	/**
	 * "\\" is a Java escape for one backslash, so the pipe name holds a single backslash between
	 * its two parts.
	 */
	String kConnectionPort_NP              = "Telrito\\Connection";

	/**
	 * The three type tags are short lowercase strings.
	 */
	String kSocketTypeBerkeleyStr          = "tcp";
	String kSocketTypeNamedPipeStr         = "np";
	String kSocketTypeHTTPStr              = "http";

	/**
	 * A negative sentinel, outside any count or duration that can be zero or positive.
	 */
	int kINFINITE      = -1;

	/**
	 * Ids 0 and 1 are reserved names here; user-defined ids start at 16, leaving 2 to 15 unnamed.
	 */
	int kServerId      = 0;
	int kAdminId       = 1;
	int kFirstUserDefinedId = 16;
	/**
	 * A single bit set, far above kFirstUserDefinedId.
	 */
	int kBindFromBase  = 0x10000000;

	// ---------------------------------------------------------------------------------------------
	// Event slot indices for server.
	// ---------------------------------------------------------------------------------------------

	int kLog_EventId     = 0;
	/**
	 * Log slots number the record's fields from 0 to 4 in order.
	 */
	int kLog_MsgId       = 1;
	int kLog_Severity    = 2;
	int kLog_Reason      = 3;
	int kLog_Parm1       = 4;

	/**
	 * Bind events use slots 0 to 3; unbind and error events also put their reason at slot 0.
	 */
	int kBindEvent_CID_Slot          = 0;
	int kBindEvent_AccountName_Slot  = 1;
	int kBindEvent_UID_Slot          = 2;
	int kBindEvent_AppName_Slot      = 3;

	int kUnBindEvent_Reason_Slot     = 0;

	int kErrorEvent_Reason_Slot      = 0;
	int kErrorEvent_MethodId_Slot    = 1;

	// ---------------------------------------------------------------------------------------------
	// Bit flags for user / agent definitions.
	// ---------------------------------------------------------------------------------------------

	int kAdminFlag_HasRefs        = 0x0001;
	/**
	 * Each kAdminFlag is a distinct single bit, so flags combine with | and are tested with &; for
	 * example kAdminFlag_IsUser | kAdminFlag_IsAdmin | kAdminFlag_CanUseCrypto gives 0x0098.
	 */
	int kAdminFlag_IsReffed       = 0x0002;
	int kAdminFlag_IsAgent        = 0x0004;
	int kAdminFlag_IsUser         = 0x0008;
	int kAdminFlag_IsAdmin        = 0x0010;
	int kAdminFlag_Disabled       = 0x0020;
	int kAdminFlag_MustUseCrypto  = 0x0040;
	int kAdminFlag_CanUseCrypto   = 0x0080;
	int kAdminFlag_Guest          = 0x0100;

	/**
	 * The kSHAI, kSHST and kSHCM groups each number their slots from 0.
	 */
	int kSHAI_Elem_ConnectedAtTime   = 0;

	int kSHST_ActiveUsers        = 0;
	int kSHST_ActiveAgts         = 1;
	int kSHST_MessagesProcessed  = 2;

	int kSHCM_ConnectionPtr      = 0;
	int kSHCM_AccountName        = 1;
	int kSHCM_MachineId          = 2;

	// ---------------------------------------------------------------------------------------------
	// Global methods.
	// ---------------------------------------------------------------------------------------------

	int kWFGlobal_MethodId_Method_Error       = -10;
	/**
	 * Global method ids are negative, from -10 down to -17, so they cannot clash with server
	 * method ids, which start at 0.
	 */
	int kWFGlobal_MethodId_Echo               = -11;
	int kWFGlobal_MethodId_Echo_Reply         = -12;
	int kWFGlobal_MethodId_ConnectEvent         = -13;
	int kWFGlobal_MethodId_DisconnectEvent      = -14;
	int kWFGlobal_MethodId_BindEvent            = -15;
	int kWFGlobal_MethodId_UnbindEvent          = -16;
	int kWFGlobal_MethodId_KeepAlive            = -17;

	// ---------------------------------------------------------------------------------------------
	// Server methods.
	// ---------------------------------------------------------------------------------------------

	int kWFServer_MethodId_Auth_ClientChallenge		= 0;
	/**
	 * Server method ids run from 0 to 16 with 4 not assigned.
	 */
	int kWFServer_MethodId_Auth_ServerChallenge		= 1;
	int kWFServer_MethodId_Auth_ClientReply			= 2;
	int kWFServer_MethodId_Auth_ServerReply			= 3;
	int kWFServer_MethodId_Log						= 5;
	int kWFServer_MethodId_DropConnection			= 6;
	int kWFServer_MethodId_SendMultiple				= 7;
	int kWFServer_MethodId_Log_Via_Server			= 8;
	int kWFServer_MethodId_UserConnected			= 9;
	int kWFServer_MethodId_UserDisconnected			= 10;
	int kWFServer_MethodId_DropConnectionOnBinding  = 11;
	int kWFServer_MethodId_Auth_ClientGeneric		= 12;
	int kWFServer_MethodId_Auth_ServerGeneric		= 13;
	int kWFServer_MethodId_Peek_Attach				= 14;
	int kWFServer_MethodId_Peek_Detach				= 15;
	int kWFServer_MethodId_Peek_Message				= 16;

	// ---------------------------------------------------------------------------------------------
	// Constants for Event Viewing.
	// ---------------------------------------------------------------------------------------------
	int kAdminEvt_All             = 0;
	/**
	 * Error 1, warning 2 and Informational 4 are distinct bits and All is 0, so levels can be
	 * combined; Error | warning gives 3.
	 */
	int kAdminEvt_Informational   = 4;
	int kAdminEvt_warning         = 2;
	int kAdminEvt_Error           = 1;

	// fields in events inside administrator server.
	int kAdminEvt_Seq            = 0;
	/**
	 * Field indices run from 0 to 8 without gaps.
	 */
	int kAdminEvt_Time           = 1;
	int kAdminEvt_ReportedBy     = 2;
	int kAdminEvt_About          = 3;
	int kAdminEvt_Level          = 4;
	int kAdminEvt_Type           = 5;
	int kAdminEvt_Reason         = 6;
	int kAdminEvt_Description    = 7;
	int kAdminEvt_ConnID         = 8;

	/**
	 * Equals the number of field indices above, 9, so adding a field means raising it.
	 */
	int kAdminEvt_FieldCount     = 9;

	// ---------------------------------------------------------------------------------------------
	// signals for administrator server.
	// ---------------------------------------------------------------------------------------------
	int kAdmin_Logoff_All		= 0;

	// ---------------------------------------------------------------------------------------------
	// registry values for agent registry enumeration.
	// ---------------------------------------------------------------------------------------------
	int kHKEY_LOCAL_MACHINE = 0x80000002;
	/**
	 * Each "\\" is one backslash, so the path has two separators.
	 */
	String kAgent_RegistryPath = "Software\\Telrito\\Agents";

	// ---------------------------------------------------------------------------------------------
	// Version information.
	// ---------------------------------------------------------------------------------------------
	int kWFMinorVers = 0;
	int kWFMajorVers = 1;
	int kWFRelease   = 2;
	int kWFBuildNum	 = 196;
	/**
	 * Gives "Version 1.0"; the ".0" is fixed text, so kWFMinorVers does not appear in it, while
	 * the next two give "Release 2" and "Build 196", all fixed when compiled.
	 */
	String kWFVerString = "Version " + kWFMajorVers + ".0";
	String kWFRelString = "Release " + kWFRelease;
	String kWFBuildString = "Build " + kWFBuildNum;

}
