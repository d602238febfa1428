package jp.co.renmeto.app_kit

// Where a share goes: a fixed app package, or the system chooser when blank
enum class ShareType(val packageName: String) {
    Others("")
}
